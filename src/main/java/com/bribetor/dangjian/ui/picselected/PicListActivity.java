/*
 * Shows the picture albums that AlbumHelper returns as a grid, and opens ImageGridActivity with
 * the tapped album's image list. onCreate reads the max_size and from extras and sets up the
 * helper. It then runs initData before initView, because the adapter built in initView takes the
 * list that initData loads. The screen registers itself with CacheActivity when created and is
 * removed by class when destroyed. The selection limit and the from tag are passed through to the
 * next screen unchanged.
 */
package com.bribetor.dangjian.ui.picselected;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.StringHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 选择相册
 */
public class PicListActivity extends BaseActivity {
	/**
	 * Stays -1 when the intent carries no max_size extra; it is forwarded as is on every tap.
	 */
	private int maxSize = -1;
	private String from = "";
	private TextView centerTitle;
	private TextView shareButton;
	
	ImageBucketAdapter adapter;
	AlbumHelper helper;
	GridView gridView;
	/**
	 * Static, so it is shared by all instances and can be read without one; each initData call
	 * replaces it with a freshly decoded drawable.
	 */
	public static Bitmap bimap ;
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	 List<ImageBucket>  dataList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 CacheActivity.addActivity(this); 
		 setContentView(R.layout.activity_image_bucket);
		 maxSize = getIntent().getIntExtra("max_size", -1);
		 from = getIntent().getStringExtra("from");
		 helper = AlbumHelper.getHelper();
		 helper.init(getApplicationContext());
		 initData();
		 initView();
	}
	private void initData(){
		// Loaded once per creation, so albums added while this screen is open do not appear until
		// it is recreated.
		dataList = helper.getImagesBucketList(false);		
		 bimap =BitmapFactory.decodeResource(
				 getResources(),R.drawable.icon_addpic_unfocused);
	}
	private void initView(){
		centerTitle = (TextView) this.findViewById(R.id.centerTitle);
		shareButton = (TextView) this.findViewById(R.id.shareButton);
		centerTitle.setText("相册");
		shareButton.setVisibility(View.GONE);
		
		gridView = (GridView) findViewById(R.id.gridview);
		// dataList must already be loaded here, which is why onCreate calls initData first.
		adapter = new ImageBucketAdapter(this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PicListActivity.this,ImageGridActivity.class);
				intent.putExtra("max_size", maxSize);
				// The cast is checked at runtime, so this throws ClassCastException if the
				// bucket's list object is not Serializable.
				intent.putExtra(EXTRA_IMAGE_LIST, (Serializable)dataList.get(position).imageList);
				// getStringExtra gives null when the extra is absent, so the tag is forwarded only
				// when it holds non-blank text.
				if(StringHelper.isNotBlank(from)){
					intent.putExtra("from", from);
				}
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CacheActivity.finishSingleActivityByClass(PicListActivity.class);
	}
}
