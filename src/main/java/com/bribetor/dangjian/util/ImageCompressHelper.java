/*
 * Turns a picture file into a downsampled, upright JPEG copy in a given directory, or leaves very
 * tall pictures untouched. newCompressImage drives the flow: readPictureDegree gives the EXIF
 * rotation, a bounds-only decode gives the size used to pick inSampleSize, and the full decode
 * follows. rotaingImageView then builds the turned bitmap and recycles the old one. The result is
 * written by NativeUtil.compressBitmap or by Bitmap.compress at quality 50, depending on its size
 * at quality 100.
 */
package com.bribetor.dangjian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

import net.bither.util.NativeUtil;

/**
 * 新的图片压缩算法
 * 
 */
public class ImageCompressHelper {
	
	/**
	 * 新的图片压缩算法
	 * @param width
	 * @param height
	 * @param path
	 * @param newFileName
	 * @param dirFile
	 * @return 压缩后的文件路径；未压缩时返回原路径，文件不存在或无法解码时返回null
	 */
	public static String newCompressImage(int width, int height, String path,String newFileName,File dirFile) {
		int degree = readPictureDegree(path);
		
		BitmapFactory.Options opts = null;
		Bitmap bm = null;
		boolean isNeedRecycle = false;
		String newFilePath = null;
		// 图片高度不超过屏幕，或者图片的高宽比例小于3时压缩图片，
		// 否则（超长图片）直接返回原路径
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		BitmapFactory.decodeFile(path, opts);
		// Integer division decides the tall case: with height 1280, a 1080x4000 picture gives
		// 4000/1080 = 3, so its own path is returned. A 1080x3000 picture gives 2, so it is
		// compressed.
		if (opts.outHeight <= height
				|| opts.outHeight / opts.outWidth < 3) {
			// Subsampling happens only when the picture is wider than width, and it then uses the
			// larger whole ratio. With 720x1280 and a 3024x4032 picture, H = 3 and W = 4, so
			// inSampleSize is 4.
			int sampleSizeH = (opts.outHeight / height);
			int sampleSizeW = (opts.outWidth / width);
			if (opts.outWidth > width)// 宽是主要的压缩方向
			{
				if (sampleSizeH <= 0 && sampleSizeW <= 0)
					opts.inSampleSize = 1;
				else
					opts.inSampleSize = sampleSizeH > sampleSizeW ? sampleSizeH
							: sampleSizeW;
			} else {
				opts.inSampleSize = 1;
			}
			// 再次解析图片
			opts.inJustDecodeBounds = false;
			if (isNeedRecycle && bm != null) {
				bm.recycle();
			}

			File f = new File(path);
			InputStream in;
			try {
				in = new FileInputStream(f);
			} catch (FileNotFoundException e1) {
				return null;
			}

			SoftReference<Bitmap> bmp = null;
			try {
				// An OutOfMemoryError leaves bmp null, so the check below returns null.
				bmp = new SoftReference<Bitmap>(
						BitmapFactory.decodeStream(in, null, opts));
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bmp == null || bmp.get() == null) {// 不是图片或内存不足，无法解码
				return null;
			}
			
			// 旋转图片
			if (degree != 0 && bmp != null && bmp.get() != null) {
				// rotaingImageView recycles the decoded bitmap, so only the rotated one stays
				// reachable.
				bmp = new SoftReference<Bitmap>(rotaingImageView(degree, bmp.get()));
			}
			
			//将bmp图片压缩到文件，文件名newFileName，目录dirFile
			if (!dirFile.exists())
				dirFile.mkdirs();
			// An existing file with this name is overwritten.
			File destFile = new File(dirFile, newFileName);
			newFilePath = destFile.getAbsolutePath();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.get().compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// The quality-100 JPEG is built only to measure its size. At 1025 KB or more
			// (length/1024 > 1024), NativeUtil gets quality 50 and the target path.
			if (baos.toByteArray().length / 1024 > 1024) {// 图片大于1M时用jni压缩
				NativeUtil.compressBitmap(bmp.get(), 50, newFilePath, false);
			} else {
				FileOutputStream fos;
				try {
					//进行二次压缩到缓存文件
					fos = new FileOutputStream(destFile);
					if(bmp != null && bmp.get() != null){
						bmp.get().compress(Bitmap.CompressFormat.JPEG, 50, fos);
						bmp.get().recycle();
					}
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		} else {
			newFilePath = path;
		}
		return newFilePath;
	}
	
	/**
	 * 读取图片的旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return 图片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			// Any orientation other than the three rotations, including a missing tag, gives 0. An
			// IOException also gives 0.
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.setRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The input is recycled, so callers must use only the returned bitmap afterwards.
		bitmap.recycle();
		return resizedBitmap;
	}
}
