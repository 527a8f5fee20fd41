/*
 * Pages through image URLs taken from BasePagerAdapter's mResources, creating one
 * UrlTouchImageView per page with the from value and an optional click listener. It reports the
 * primary page's image view to the GalleryViewPager and keeps the last created page for onDestory.
 */
package com.bribetor.dangjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetor.dangjian.touchview.UrlTouchImageView;
import com.bribetor.dangjian.widget.GalleryViewPager;

import java.util.List;

/**  
 * 网络图片的Adapter
 */
public class UrlPagerAdapter extends BasePagerAdapter {

    String from;
	private Context context;
	private View.OnClickListener listener = null;
    /**
     * Overwritten by each instantiateItem call, so it holds only the most recently created page.
     */
    UrlTouchImageView iv;
	public UrlPagerAdapter(Context context, List<String> resources,String from) {
		super(context, resources);
		this.from = from;
		this.context = context;
	}
	
	public UrlPagerAdapter(Context context,List<String> resources, String from, View.OnClickListener listener) {
		  super(context, resources);
		  this.from = from;
		  this.context = context;
		  this.listener = listener;
	}
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView=((UrlTouchImageView)object).getImageView();
	}

	@Override
	public Object instantiateItem(ViewGroup collection,final int position) {
        iv = new UrlTouchImageView(context);
        
		iv.setUrl(mResources.get(position), from);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if(listener!=null) {
			iv.setOnViewClickListener(listener);
		}
		// Inserted at child index 0 of the pager container.
		collection.addView(iv, 0);
		return iv;
	}
	
	
	/**
	 * 销毁
	 */
	public void onDestory(){
        // Reaches only the view currently held in iv.
        if(iv!=null){
            iv.onDestroy();
        }
	}

}
