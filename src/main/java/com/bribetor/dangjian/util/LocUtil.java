/*
 * Reads the storage volume paths and the music-stream volume through the system services taken
 * from the given Context.
 */
package com.bribetor.dangjian.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取存储卡的信息及音量
 */
public class LocUtil {

    /**
     * 获得所有存储卡的路径
     */
    public static List<String> getDirs(Context context) {
        List<String> dirs=new ArrayList<String>();

        //利用反射获得所有存储卡路径
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // The method is looked up by name through reflection instead of being called directly.
            Method method = StorageManager.class.getMethod("getVolumePaths");
            method.setAccessible(true);
            Object invoke = method.invoke(storageManager);
            for (int i = 0; i < ((String[]) invoke).length; i++) {
                dirs.add(((String[]) invoke)[i]);
            }
            return dirs;
        } catch (Exception e) {
            // When lookup, invoke or the cast fails, dirs is returned as collected so far,
            // normally empty, never null.
            e.printStackTrace();
        }
        return dirs;
    }

    //获得音量的最大值
    public static int getMaxVolume(Context context){
        AudioManager audioManager= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      return   audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }

    //获得当前音量
    public static int getCurVolume(Context context){
        AudioManager audioManager= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      return   audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    }

    //设置当前音量
    public static void setCurVolume(Context context,int index){
        AudioManager audioManager= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 sets the level without showing the volume panel. index should lie between 0 and
        // getMaxVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,index,0);

    }
}
