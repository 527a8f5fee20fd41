/*
 * Shows the picture addresses passed in the "resultList" extra in a ViewPager fed by
 * ImageViewAdapter, with a row of FlowRadioView dots (one per address) in flowRadio.
 * onPageSelected moves the selection from lastRadio to the dot for the new page.
 */
package com.bribetor.dangjian.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.adapter.ImageViewAdapter;
import com.bribetor.dangjian.widget.FlowRadioView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewActivity extends BaseActivity {

	private ViewPager mViewPager;
	private List<String> urlList;
	private ImageViewAdapter imageViewAdapter;
	private Bundle bundle;
	private int size;
	private List<FlowRadioView> radios = new ArrayList<FlowRadioView>();
	private LinearLayout flowRadio;
	private int currentPosition = 0;
	private int lastRadio;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		activity =this;
		bundle = getIntent().getExtras();
		if(bundle==null){
			Toast.makeText(this,"未接收到图片url地址！",Toast.LENGTH_SHORT).show();
			finish();
		}else{
			// Unchecked cast; the extra is expected to hold a List of String.
			urlList = (List<String>)bundle.get("resultList");
			size = urlList.size();
		}
		initSize();
	}
	
	private void initSize(){
		mViewPager = (ViewPager) findViewById(R.id.image_view_page);
		imageViewAdapter = new ImageViewAdapter(this);
		imageViewAdapter.change(urlList);
		mViewPager.setAdapter(imageViewAdapter);
		flowRadio = (LinearLayout) findViewById(R.id.flowRadio);
		initFlowRadio();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				// The modulo keeps the dot index in range, e.g. with 3 addresses, page 4 maps to
				// dot 1.
				int realPosition = position % size;
				// The old dot is cleared before the new one is set, so only one stays selected.
				radios.get(lastRadio).cancleSelected();
				radios.get(realPosition).setSelected();
				lastRadio = realPosition;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initFlowRadio() {
		lastRadio = 0;
		currentPosition = 0;
		radios.clear();
		flowRadio.removeAllViews();
		// Dots are 8 dp wide with half that width as margin on each side, e.g. 16 px dots spaced
		// 16 px apart at density 2.0.
		int radioWidth = dip2px(activity, 8);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(radioWidth, radioWidth);
		params.leftMargin = radioWidth / 2;
		params.rightMargin = radioWidth / 2;
		for (int i = 0; i < size; i++) {
			FlowRadioView flowRadio = new FlowRadioView(activity, radioWidth);
			this.flowRadio.addView(flowRadio , params);
			radios.add(flowRadio);
			// currentPosition is 0 here, so each pass selects the first dot.
			radios.get(currentPosition).setSelected();
		}
	}


	public int dip2px(Context activity, float dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 8 dp at density 1.33
		// gives 10.64 + 0.5 = 11.14, which becomes 11 rather than 10.
		return (int) (dpValue * scale + 0.5f);
	}
}
