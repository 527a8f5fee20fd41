/*
 * Shows the image URLs passed in the launching intent's extras as a swipeable pager, with a row of
 * dot indicators kept in step with the selected page. It returns the possibly shortened list to
 * the caller under RESULT_PICS_ARRAY with result code RESULT_PICS_VIEW_CODE. onCreate reads the
 * extras, then initSize wires the views. The string currentPosition is the shared page index that
 * onPageSelected, the delete handler and initFlowRadio read or write. When opened with from equal
 * to "send", deleting an image also removes the Bimp.drr entry at the same index, so the two lists
 * must stay aligned.
 */
package com.bribetor.dangjian.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.adapter.UrlPagerAdapter;
import com.bribetor.dangjian.ui.picselected.Bimp;
import com.bribetor.dangjian.widget.FlowRadioView;
import com.bribetor.dangjian.widget.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ImageViewClickActivity extends BaseActivity {
    private static final String TAG = "com.bribetor.dangjian.ui"
            + ".ImageViewClickActivity";
    private int size;
    private TextView toBack;
    private LinearLayout flowRadio;
    private int realPosition;
    private List<FlowRadioView> radios = new ArrayList<FlowRadioView>();
    private int lastRadio;
    protected Bundle bundle;
    private ArrayList<String> urlList;
    private UrlPagerAdapter pagerAdapter;
    private GalleryViewPager mViewPager;
    /**
     * Kept as a decimal string; every reader converts it with Integer.parseInt, so a non-numeric
     * extra throws NumberFormatException there.
     */
    private String currentPosition = "0";
    private String from= "";
    public static final String RESULT_PICS_ARRAY ="RESULT_PICS_ARRAY";
    public static final int RESULT_PICS_VIEW_CODE =203;
    private ImageView imgDelete;
    private BaseActivity context;
    /**
     * Given to the adapter only for the "topic" source, so a tap on a page closes the viewer with
     * the fade transition.
     */
    private View.OnClickListener finishListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			context.finish();
			context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.image_click_view);
        context = this;
        
        bundle = getIntent().getExtras();
        if (bundle == null) {
            Toast.makeText(ImageViewClickActivity.this,
                    "未接收到图片url地址！", Toast.LENGTH_SHORT).show();
            finish();
        }else{
        	// This list is the one deletions shrink in place and the one sent back in every
        	// result.
        	urlList = (ArrayList<String>)bundle.get("resultList");
        	// The "0" default is kept when the extra is absent.
        	currentPosition = bundle.getString("currentPosition", currentPosition);
        	from = (String)bundle.get("from");
        	size = urlList.size();
        }
        
        initSize();
    }

   
    private void initSize() {
    	toBack = (TextView)findViewById(R.id.toBack);
    	toBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//返回
				Intent i = new Intent();
				i.putStringArrayListExtra(RESULT_PICS_ARRAY, urlList);
				ImageViewClickActivity.this.setResult(RESULT_PICS_VIEW_CODE, i);
				ImageViewClickActivity.this.finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
		});
    	imgDelete = (ImageView)findViewById(R.id.imgDelete);	
    	// Delete is offered only when from is exactly "send"; any other or missing value hides the
    	// button.
    	if(StringUtils.isNotBlank(from)&&"send".equals(from)){
    		imgDelete.setVisibility(View.VISIBLE);
    	}else{
    		imgDelete.setVisibility(View.GONE);
    	}
    	mViewPager = (GalleryViewPager)findViewById(R.id.image_view_page);
        mViewPager.setOffscreenPageLimit(3);
        // Without URLs no adapter is created, which is why onDestroy checks pagerAdapter for null.
        if(urlList!=null&&urlList.size()>0){
        	 if("topic".equals(from)){
        		 pagerAdapter = new UrlPagerAdapter(this, urlList, from, finishListener);
        	 }else{
        		 pagerAdapter = new UrlPagerAdapter(this, urlList, from);
        	 }
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(Integer.parseInt(currentPosition));
        }
        
        imgDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//删除
				int posion = Integer.parseInt(currentPosition);
				urlList.remove(posion);
				size = urlList.size();
				if(urlList.size()>0){
					if(posion<=size-1){
						// A new adapter over the shortened list is installed before the current
						// item is set, so the item index is checked against the new count.
						pagerAdapter = new UrlPagerAdapter(activity, urlList, from);
			            mViewPager.setAdapter(pagerAdapter);
						mViewPager.setCurrentItem(posion);
						pagerAdapter.notifyDataSetChanged();
					}else{
						pagerAdapter = new UrlPagerAdapter(activity, urlList, from);
						mViewPager.setAdapter(pagerAdapter);
						mViewPager.setCurrentItem(size-1);
						pagerAdapter.notifyDataSetChanged();
						currentPosition=(size-1)+"";
					}
					
					// Dots are rebuilt from the new size and currentPosition so their count
					// matches the list.
					initFlowRadio();
					// Bimp.drr is trimmed at the same index as urlList, and Bimp.max drops by one
					// to match.
					Bimp.drr.remove(posion);
					Bimp.max-=1;
				}else{
					// Removing the last image clears the Bimp state and closes the viewer,
					// returning the empty list.
					Bimp.drr.clear();
					Bimp.max=0;
					Intent i = new Intent();
					i.putStringArrayListExtra(RESULT_PICS_ARRAY, urlList);
					ImageViewClickActivity.this.setResult(RESULT_PICS_VIEW_CODE, i);
					ImageViewClickActivity.this.finish();
				}
				
			}
		});
        
        flowRadio = (LinearLayout) findViewById(R.id.flowRadio);
        
        initFlowRadio();
        
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.requestDisallowInterceptTouchEvent(true);
                currentPosition = position +"";
                // Maps the page index into the dot range, e.g. size 5 and position 7 give dot 2.
                realPosition = position % size;
                // lastRadio remembers the highlighted dot, so only two dots change per page.
                radios.get(lastRadio).cancleSelected();
                radios.get(realPosition).setSelected();
                lastRadio = realPosition;
            }

        });
    }

    private void initFlowRadio() {
    	// Rebuilds one 8dp dot per image from scratch and resets radios and lastRadio, so
    	// onPageSelected indexes the new dots.
    	int position = Integer.parseInt(currentPosition);
    	lastRadio = position;
    	radios.clear();
    	flowRadio.removeAllViews();
    	int radioWidth = dip2px(activity, 8);
        LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(radioWidth, radioWidth);
        // Half the width on each side spaces adjacent dots one full width apart.
        radioParams.leftMargin = radioWidth/2;
        radioParams.rightMargin = radioWidth/2;
        for (int i = 0; i < size; i++) {
            FlowRadioView radio = new FlowRadioView(activity, radioWidth);
            flowRadio.addView(radio, radioParams);
            radios.add(radio);
            if (position%size == i) {
                radio.setSelected();
            }
        }
    }
    public int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds to
        // nearest: 5dp at density 1.5 is 7.5, plus 0.5 gives 8px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

  
    @Override
    protected void onDestroy () {
        super.onDestroy();
        // 没有图片时不会创建适配器
        if (pagerAdapter != null) {
            pagerAdapter.onDestory();
        }
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	// The result is also set on every stop, so the caller gets the current list even on exits
    	// that bypass the back handlers.
    	Intent i = new Intent();
		i.putStringArrayListExtra(RESULT_PICS_ARRAY, urlList);
		ImageViewClickActivity.this.setResult(RESULT_PICS_VIEW_CODE, i);
    }
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
         // The back key returns the list and finishes with the fade, and the event still reaches
         // the superclass.
         if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { 
        	 Intent i = new Intent();
        	 i.putStringArrayListExtra(RESULT_PICS_ARRAY, urlList);
        	 ImageViewClickActivity.this.setResult(RESULT_PICS_VIEW_CODE, i);
        	 ImageViewClickActivity.this.finish();
        	 //关闭增加动画
        	 ImageViewClickActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
         } 
         return super.onKeyDown(keyCode, event); 
    } 
}
