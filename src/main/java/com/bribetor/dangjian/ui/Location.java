/*
 * Application class whose onCreate runs setup once per process. It skips everything in
 * LeakCanary's analyzer process; otherwise it installs LeakCanary and the crash handler. It then
 * picks one push service by device. Devices whose manufacturer is "Xiaomi", or whose lowercased
 * model contains "mi", "hm", "2014" or "2013", register MiPush (main process only) and stop JPush.
 * All others unregister MiPush where MIUI push applies and start or resume JPush. Exceptions from
 * push setup are caught and printed, so startup continues.
 */
package com.bribetor.dangjian.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.crash.CrashHandler;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.Log;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class Location extends MultiDexApplication {
	private static final String miPushAppId = "YOUR_MIPUSH_APP_ID";
	private static final String miPushAppKey = "YOUR_MIPUSH_APP_KEY";
	/**
	 * Set only near the end of onCreate, so it stays null in the LeakCanary analyzer process.
	 */
	private static Location mInstance = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
        // Normal app init code...
        
        MobclickAgent.setDebugMode(false);
        // Logging is off while the crash handler is initialised and switched on afterwards, so the
        // device lines below are printed.
        Log.setDEBUG(false);
		CrashHandler crashHandler = CrashHandler.getInstance();  
		crashHandler.init(this);  
        Log.setDEBUG(true);
        try {
            String mobileModel = "";
            String manufacturer = "";
            String fingerprint = "";
            try{
                // If reading these throws, the empty defaults remain and the device falls through
                // to the JPush branch.
                mobileModel = Build.MODEL.toLowerCase();
                manufacturer = Build.MANUFACTURER;
                fingerprint = Build.FINGERPRINT;
            }catch(Exception ex){
                ex.printStackTrace();
            }
            Log.e("Location", "mobileModel:"+mobileModel);
            Log.e("Location", "manufacturer:"+manufacturer);
            Log.e("Location", "fingerprint:"+fingerprint);

            // These are substring tests: a model such as "redmi note" matches "mi" and takes the
            // MiPush path.
            if("Xiaomi".equals(manufacturer)||mobileModel.contains("mi")||mobileModel.contains("hm")
                    ||mobileModel.contains("2014")||mobileModel.contains("2013")){
				// Application.onCreate runs in every process of the app, so registration is
				// limited to the main process.
				if (shouldInit()) {
					// 仅在主进程中注册小米推送
                    Log.e("Location","miPushAppId:"+miPushAppId);
					MiPushClient.registerPush(this, miPushAppId, miPushAppKey);
				}
                if(!JPushInterface.isPushStopped(this)){
                    JPushInterface.stopPush(this);
                }
            }else{
                if(MiPushClient.shouldUseMIUIPush(this)){
                    MiPushClient.unregisterPush(this);
                }

                JPushInterface.setDebugMode(false); 	//设置开启日志,发布时请关闭日志
                JPushInterface.init(getApplicationContext());     		// 初始化 JPush
                if(JPushInterface.isPushStopped(getApplicationContext())){
                    JPushInterface.resumePush(getApplicationContext());
                }

            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		Location.mInstance = this;
		
		try{
			initImageLoader(getApplicationContext());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static Location getInstance() {
        return mInstance;
    }
	
	private boolean shouldInit() {
		// Returns true only when a running process has this pid and a name equal to the package
		// name, the default name of the main process.
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
		return false;
	}

	private void initAMapLocation(){
	}
	
    protected void initCityInfo(){
    	Resources res =this.getResources();
    	String[] codes = res.getStringArray(R.array.city_code);
    	String[] names = res.getStringArray(R.array.city_name);
    	// Compares the cached city name without its last character to each entry of city_name. On
    	// the first match, it copies that name and the city_code entry at the same index into
    	// Cache, so the two arrays must be index-aligned. For example, a four-character cached
    	// name is matched by its first three characters.
    	if(Cache.LOCATION_CITY_NAME!=null){
    		for(int i=0;i<names.length;i++){
        		if(names[i].equals(Cache.LOCATION_CITY_NAME.substring(0,Cache.LOCATION_CITY_NAME.length()-1))){
        			Cache.CITY_CODE=codes[i];
        			Cache.CITY_NAME=names[i];
        			break;
        		}
        	}
    	}
    }

    public void initImageLoader(Context context) {

    }
}
