/*
 * Shows one picture in a layered layout: a zoomable TouchImageView, a GifImageView, a progress
 * spinner and a save button. setUrl picks the path: ordinary pictures go straight from Glide into
 * the touch view, while addresses containing "_gif" first get a Glide preview and then have their
 * full GIF bytes read from disk or downloaded by AsyncHttpClient into the shared bytes field.
 * Either GIF source posts INIT_NEW_HEAD to mHandler, which swaps the touch view for gifView
 * showing a GifDrawable built from those bytes. A failed download posts 404 instead, which hides
 * the spinner and shows a toast. The owner must call onDestroy to recycle the GIF drawables and
 * drop pending requests and messages.
 */
package com.bribetor.dangjian.touchview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.iwf.photopicker.utils.SaveFileTask;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class UrlTouchImageView extends RelativeLayout {

	protected Context mContext;
	protected TouchImageView mImageView;
	protected ProgressBar mProgressBar;
	protected ImageView saveImg;
	/**
	 * One client per view, so cancelAllRequests in onDestroy cancels only this view's downloads.
	 */
	protected AsyncHttpClient client = new AsyncHttpClient();
	
	/**
	 * Full GIF file contents, written by setUrl's local read or by bHandler.onSuccess and read by
	 * mHandler to build the GifDrawable; null until one of those runs.
	 */
	protected byte[] bytes =null;
	protected boolean ifGif = false;
	protected String imgUrl;
	private GifDrawable gifDrawable;
	private GifImageView gifView;
	/**
	 * Message code meaning the GIF bytes are ready; failures use the literal code 404.
	 */
	protected static final int INIT_NEW_HEAD = 8000;
	protected static final String CACHEDIR = "dangjianImage/";
	/**
	 * HTTP callbacks and setUrl post here rather than touching views directly, so the view changes
	 * run on the looper of the thread that built this view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_NEW_HEAD:
				try {
					saveImg.setVisibility(View.VISIBLE);
					mImageView.setVisibility(View.GONE);
					gifView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					// If the bytes cannot be decoded, the IOException is only printed, after the
					// views have already been switched.
					gifDrawable = new GifDrawable(bytes);
					gifView.setBackgroundDrawable(gifDrawable);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 404:
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(mContext, "数据请求失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Only responses whose content type is image/gif are accepted; the loopj binary handler sends
	 * any other type to onFailure.
	 */
	String[] allowedContentTypes = new String[] { "image/gif" };
	BinaryHttpResponseHandler bHandler = new BinaryHttpResponseHandler(allowedContentTypes) {
		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			super.onProgress(bytesWritten, totalSize);
			// Multiplying by 1.0 avoids integer division, e.g. 250000 of 1000000 bytes gives 0.25
			// × 100 = 25, matching the bar's max of 100.
			int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
			mProgressBar.setProgress(count);
			Log.e("下载 Progress>>>>>", bytesWritten + " / " + totalSize);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			Log.e("binaryData:", "共下载了：" + binaryData.length);
			bytes = new byte[binaryData.length];
			bytes = binaryData;
			// The bytes are handed over through the field, and the message only signals that they
			// are ready.
			mHandler.sendEmptyMessage(INIT_NEW_HEAD);
		}
		
		@Override
		public void onRetry(int retryNo) {
			super.onRetry(retryNo);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Covers network errors, bad status codes and rejected content types alike.
			mHandler.sendEmptyMessage(404);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onCancel() {
			super.onCancel();
		}

	};
	
	public UrlTouchImageView( Context ctx )
	{
		super(ctx);
		mContext = ctx;
		init();
	}   

	public UrlTouchImageView( Context ctx, AttributeSet attrs )
	{
		super(ctx, attrs);
		mContext = ctx;
		init();
	}
	
	public TouchImageView getImageView() {
		return mImageView;
	}
	
	/**
	 * Children are added in drawing order, so the progress bar draws above both picture views and
	 * the save button draws above everything.
	 */
	protected void init()
	{
		mImageView = new TouchImageView( mContext );
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(params);
		addView(mImageView);
		// Both picture views start hidden; setUrl decides which one becomes visible.
		mImageView.setVisibility(View.GONE);
		
		LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_IN_PARENT);
		gifView = new GifImageView(mContext);
		gifView.setLayoutParams(params3);
		addView(gifView);
		gifView.setVisibility(View.GONE);
		
		mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(CENTER_IN_PARENT);

		// These margins are raw pixels, not dp.
		params2.setMargins(30, 0, 30, 0);
		mProgressBar.setLayoutParams(params2);
		mProgressBar.setIndeterminate(false);
		mProgressBar.setMax(100);
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar);
		
		saveImg = new ImageView(mContext);
		saveImg.setImageResource(R.drawable.save_img);
		LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params4.bottomMargin = 12;
		params4.rightMargin = 8;
		saveImg.setLayoutParams(params4);
		saveImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveImg();
			}
		});
		addView(saveImg);
	}

	public void setOnViewClickListener(View.OnClickListener listener) {
		mImageView.setOnClickListener(listener);
	}
	
	public void setUrl( String imageUrl,String from) {
		if(StringUtils.isNotBlank(from) && "send".equals(from)){
			saveImg.setVisibility(View.GONE);
			imageUrl =  "file://"+imageUrl;
			imgUrl = imageUrl;
			if (imageUrl.contains("_gif")) {
				ifGif = true;
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				mImageView.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(imageUrl).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).into(mImageView);
				mProgressBar.setVisibility(View.VISIBLE);
				try {
					// Every "small" is removed and the extension is replaced, e.g.
					// pic_gif_small.jpg becomes pic_gif_.jpg and then pic_gif_.gif; a name with no
					// dot makes substring throw, which is caught and printed while the spinner
					// stays visible.
					imageUrl = imageUrl.replace("small", "");
					imageUrl = imageUrl.substring(0,imageUrl.lastIndexOf("."))+".gif";
					// A picture being sent is a local file, so its GIF is read from disk rather
					// than handed to the HTTP client, which cannot fetch a file:// address.
					File gif = new File(imageUrl.substring("file://".length()));
					// The array is sized from the file length so readFully fills it exactly; a
					// missing file makes FileInputStream throw FileNotFoundException, which the
					// outer catch prints.
					bytes = new byte[(int) gif.length()];
					DataInputStream in = new DataInputStream(new FileInputStream(gif));
					try {
						in.readFully(bytes);
					} finally {
						in.close();
					}
					// Posts the same message the download path uses, so both sources share one
					// display step.
					mHandler.sendEmptyMessage(INIT_NEW_HEAD);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				mImageView.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(imageUrl).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).into(mImageView);
			}
		}else{
			if(StringUtils.isNotBlank(from) && "news".equals(from)){
				saveImg.setVisibility(View.GONE);
			}else{
				saveImg.setVisibility(View.VISIBLE);
			}
			imgUrl = imageUrl;
			if (imageUrl.contains("_gif")) {
				ifGif = true;
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				mImageView.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(imageUrl).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).into(mImageView);
				mProgressBar.setVisibility(View.VISIBLE);
				try {
					imageUrl = imageUrl.replace("small", "");
					imageUrl = imageUrl.substring(0,imageUrl.lastIndexOf("."))+".gif";
					// Returns at once; the result arrives later in bHandler's callbacks.
					downloadFile(imageUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				Glide.with(mContext).load(imageUrl).placeholder(R.drawable.default_img2).error(R.drawable.default_img2).into(mImageView);
				mImageView.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * 通过URL下载图片
	 * @param url
	 * @throws Exception
	 */
	public void downloadFile(String url) throws Exception{
		String[] allowedContentTypes = new String[] { "image/gif" };
		// All calls share the one bHandler, so every finished download writes the same bytes
		// field.
		client.get(url,bHandler);
	}

	private void saveImg() {
		new SaveFileTask(mContext).execute(imgUrl);
	}

	/**
	 * When no external storage is mounted, getSDPath returns an empty string and this gives the
	 * bare "/dangjianImage/".
	 */
	private String getDirectory() {
		return getSDPath() + "/dangjianImage/";
	}
	private String getSDPath() {
		String sdcardPath = "";
		// judge sdcard is exist
		String state = Environment.getExternalStorageState();
		// if exist get its path
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdcardPath;
	}

	
	/**
	 * Writes the bitmap as a JPEG at quality 100 under dangjianImage on external storage, then
	 * registers it with MediaStore and asks the media scanner to index it. _file may contain
	 * subfolders, because the directory to create is cut from the full path at its last separator.
	 */
	public void saveBitmapToFileClickMsg(Bitmap bitmap, String _file) throws IOException {
		String fileName = _file;
		// 默认存储在SDCard目录下
		String _file_path = Environment.getExternalStorageDirectory().getPath() + "/dangjianImage/" + _file;
		File file = new File(_file_path);
		// 目录不存在时先创建目录
		int end = _file_path.lastIndexOf(File.separator);
		String _file_dir = _file_path.substring(0, end);
		File file_dir = new File(_file_dir);
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}

		BufferedOutputStream os = null;
		try {
			// createNewFile returns false when the file already exists; the FileOutputStream below
			// truncates it either way.
			file.createNewFile();
			os = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Log.e("error", e.getMessage());
				}
			}
		}

		try {
			// insertImage reads the written file, and it throws FileNotFoundException if that file
			// cannot be opened, which is only printed.
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + _file_path)));
	}
	

	/**
	 * 退出界面后对图片回收处理 在onDestroy()方法中调用
	 */
	public void onDestroy() {
		// The background was set to a GifDrawable in mHandler, so the cast holds for any
		// background this class sets.
		if (gifView != null) {
			gifView.destroyDrawingCache();
			if (gifView.getBackground() != null) {
				((GifDrawable) gifView.getBackground()).recycle();
			}
			
		}
		if (gifDrawable != null) {
			gifDrawable.recycle();
			gifDrawable = null;
		}
		if (mImageView != null) {
			mImageView.destory();
		}
		// Pending downloads and queued messages are dropped after recycling so that a late
		// INIT_NEW_HEAD cannot build a drawable once the view is gone.
		bHandler.sendCancelMessage();
		client.cancelAllRequests(true);
		mHandler.removeMessages(INIT_NEW_HEAD);
		mHandler.removeMessages(404);
	}    
}
