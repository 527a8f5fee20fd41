/*
 * Shows a swipeable gallery of image URLs passed in the intent extras "photoList" and "descList",
 * with each page's description and an "n/total" counter. onCreate closes the screen with a toast
 * when the URL list is null or empty; otherwise initView binds the views and listeners and sets up
 * the first page. The page-change listener keeps currentPos, the description and the counter in
 * step, and the download button saves the image at currentPos. Taps on an image, passed to
 * UrlPagerAdapter, toggle the description panel and back bar with animations, tracked by
 * desIsShow. saveBitmapToFileClickMsg writes a bitmap as a JPEG under external storage and
 * registers it with the gallery.
 */
package com.bribetor.dangjian.ui.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.adapter.UrlPagerAdapter;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.widget.GalleryViewPager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.SaveFileTask;

import org.apache.commons.lang.StringUtils;

/**
 * 头条图集查看页面
 */
public class PhotosViewActivity extends BaseActivity {

	private BaseActivity context;
	
	private TextView photosContentTv;//图集描述
	
	private TextView photosNumTv;//图片序号
	
	private GalleryViewPager photosViewPage;//图片图册加载部件
	
	private List<String> urlList = new ArrayList<String>();//图片url列表
	
	private List<String> descList = new ArrayList<String>();//图片描述列表
	
	private UrlPagerAdapter photosAdapter;//图片图集适配器
	
	/**
	 * Total number of images, taken from urlList in initView and used as the denominator of the
	 * counter.
	 */
	private int count = 0;//数量
	
	/**
	 * One-based page number: page position 2 gives currentPos 3, which shows "3/5" for five
	 * images, and a download then reads urlList index 2.
	 */
	private int currentPos = 0;//当前第几张图片
	
	private RelativeLayout  photosDes;//描述额外内容

	private RelativeLayout toBack;

	private ImageView downloadIv;

	/** 底层显示和隐藏 */
	private boolean desIsShow = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos_view_layout);
		context = this;
		Bundle bundle = getIntent().getExtras();
		urlList = bundle.getStringArrayList("photoList");//得到传递过来的图片url
		descList = bundle.getStringArrayList("descList");//得到传递过来的描述列表
		// descList may be null or shorter than urlList; the code below checks it before each use,
		// while an empty URL list ends the screen here.
		if(urlList != null && urlList.size() > 0){
			initView();
		}else{
			Toast.makeText(context, "图集地址为空", Toast.LENGTH_SHORT).show();
			finish();
			// Applies the fade transition to the finish that was just requested.
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		photosContentTv = (TextView) findViewById(R.id.photos_content_tv);
		photosNumTv = (TextView) findViewById(R.id.photos_num);
		photosViewPage = (GalleryViewPager) findViewById(R.id.photos_view_page);
		photosDes = (RelativeLayout) findViewById(R.id.photos_des_tv);
		toBack = (RelativeLayout) findViewById(R.id.toBack);
		downloadIv = (ImageView) findViewById(R.id.down_load_iv);
		toBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		});
		downloadIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentPos is at least 1 once initView has run, so the index is never negative;
				// the check keeps it below the list size.
				int index = currentPos-1;
				if(index<urlList.size()){
					String imgUrl = urlList.get(currentPos-1);
					saveImg(imgUrl);
				}
			}
		});
		// Lets a long description scroll inside its TextView instead of being cut off.
		photosContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		photosViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// When there is no description for this position, the previous text stays on
				// screen.
				if(descList!=null&&descList.size()>position){
					String content = descList.get(position);
					photosContentTv.setText(content);
					photosContentTv.scrollTo(0, 0); //用于滚动到最顶部
				}
				// Asks the pager's parents not to intercept the touch events that follow.
				photosViewPage.requestDisallowInterceptTouchEvent(true);
				currentPos = position+1;
				photosNumTv.setText(currentPos+"/"+count);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {	
			}
			
			@Override
			public void onPageScrollStateChanged(int position) {							
			}
		});
	    // Set after the listeners are attached and before the adapter, so the first page starts at
	    // "1/count".
	    count = urlList.size();
	    currentPos = 1;
	    // The adapter is built once with the tap listener; if one already exists, it is only told
	    // that its data changed.
	    if (photosAdapter == null) {
			photosAdapter= new UrlPagerAdapter(context, urlList,"news",listener);		 
			photosViewPage.setAdapter(photosAdapter);	
		}else{
			photosAdapter.notifyDataSetChanged();//刷新对应数据
		}
	    // The first page's description and counter are set directly here rather than through the
	    // page-change listener.
	    if(descList != null && descList.size()>0){
	    	String content = descList.get(0);
	    	photosContentTv.setText(content);
	    }
	    photosNumTv.setText(currentPos+"/"+count);
	}
	
	/** 图片的点击事件 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			synchronized (this) {
				if (desIsShow) {
					Animation alphOut = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
					alphOut.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The panel is set to GONE only when the fade ends, so the fade-out
							// stays visible while it plays.
							photosDes.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					photosDes.startAnimation(alphOut);
					Animation out = AnimationUtils.loadAnimation(context, R.anim.view_top_out_anim);
					out.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// INVISIBLE rather than GONE keeps the back bar's space in the layout
							// while it is hidden.
							toBack.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					toBack.startAnimation(out);
					desIsShow = false;
				} else {
					Animation alphIn = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
					alphIn.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							photosDes.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					photosDes.startAnimation(alphIn);
					Animation in = AnimationUtils.loadAnimation(context, R.anim.view_top_in_anim);
					in.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							toBack.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					toBack.startAnimation(in);
					desIsShow = true;
				}
			}
		}
	};

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.stopLoadingDialog();
	}

	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// A back press finishes with the fade transition; every key event, back included, is still
		// passed on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {	
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	    }
		return super.onKeyDown(KeyCode, event);
	}


	/** 图片保存到gallery */
	private void saveImg(String imgUrl) {
		// Null, empty and whitespace-only URLs all lead to the retry toast instead of a save task.
		if (StringUtils.isNotBlank(imgUrl)) {
			//保存图片到gallery
			new SaveFileTask(this).execute(imgUrl);
		}else{
			Toast.makeText(context, "再试一次…", Toast.LENGTH_LONG).show();
		}
	}

	public void saveBitmapToFileClickMsg(Bitmap bitmap, String _file)
			throws IOException {
		BufferedOutputStream os = null;
		// _file may contain subfolders, so the parent folder is found from the last separator: for
		// "a/b.jpg" it is ".../dangjianImage/a".
		String path = Environment.getExternalStorageDirectory().getPath()+"/dangjianImage/"+_file;// 路径
		File file = new File(path);
		// 创建目录不存在，则创建目录
		int end = path.lastIndexOf(File.separator);
		String _filePath = path.substring(0, end);
		File filePath = new File(_filePath);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		try {
			file.createNewFile();
			os = new BufferedOutputStream(new FileOutputStream(file));
			// JPEG at quality 100, the highest the compressor accepts.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

		} finally {
			// A failure to close is logged and rethrown; any exception from createNewFile or
			// compress still propagates after the close.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Log.e("error", e.getMessage());
					throw e;
				}
			}
		}
		try {
			// Copies the saved file into MediaStore with _file as its title; a missing file is
			// only printed and the method goes on.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), _file, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + path)));

	}
}
