/*
 * Shows a full-width swipeable image banner with one indicator dot per item and a title line.
 * After inflation it sizes the pager from the screen width. setBannerInfo must run before pages,
 * dots or the title appear. The page listener then keeps the selected dot, the title and the
 * shared position counter in step with the shown page. ImagePagerAdapter reads the outer
 * bannerList and listener directly, so replacing them changes what the pager shows and what clicks
 * report.
 */
package com.bribetor.dangjian.widget.merchant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.BannerInfo;
import com.bribetor.dangjian.widget.NewFlowRadioView;
import com.bribetor.dangjian.widget.banner.InfinitePagerAdapter;
import com.bribetor.dangjian.widget.banner.InfiniteViewPager;
import com.bribetor.dangjian.widget.banner.ScreenParamUtil;

import java.util.ArrayList;
import java.util.List;

public class MerchantBannerView extends LinearLayout {
	private InfiniteViewPager mViewPager;
	private List<BannerInfo> bannerList;
	/**
	 * Pixel sizes filled by caculateLaoutParameter; mMargin is the gap between pages.
	 */
	private double mItemWidth = 0, mItemHeight, mMargin;
	/**
	 * Index of the dot now drawn as selected, so the next page change can clear it.
	 */
	private int lastRadio;
	private List<NewFlowRadioView> radios = new ArrayList<NewFlowRadioView>();
	private LinearLayout flowRadio;
	private Context mContext;
	private double mHeight;
	private OnItemClickListener listener;
	private int mShowPictureSize = 1;
	/**
	 * Position counter that setCurrentItem() advances and onPageSelected re-bases.
	 */
	private int position = 0;
	private TextView bannerTitle;

	public MerchantBannerView(Context context) {
		super(context);
		initView(context);
	}

	public MerchantBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public MerchantBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The pager height must be set after caculateLaoutParameter, because mHeight is still 0 before
	 * that call.
	 */
	private void initView(Context context) {
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.bannerview,
				this, true);

		mViewPager = (InfiniteViewPager) view
				.findViewById(R.id.bannerview_viewpager);
		flowRadio = (LinearLayout) view.findViewById(R.id.flowRadio);
		bannerTitle=(TextView) view.findViewById(R.id.bannerTitle);

		caculateLaoutParameter();
		ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
		lp.height = (int)mHeight;
		mViewPager.setLayoutParams(lp);
	}

	/**
	 * Steps one page forward by pre-incrementing position; any exception from the pager is
	 * printed, not thrown.
	 */
	public void setCurrentItem() {
		if (mViewPager != null) {
			try {
				mViewPager.setCurrentItem(++position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Indexes at or past the list size are ignored; an exception, including one from a list that
	 * was never set, is printed instead of thrown.
	 */
	public void setCurrentItem(int selectedItem) {
		if (mViewPager != null) {
			try {
				if(selectedItem<bannerList.size()){
					position = selectedItem;
					mViewPager.setCurrentItem(selectedItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The list and listener are stored even when empty, but with a null or empty list no adapter,
	 * dots or page listener are set up; a pager already shown is told its count is now 0.
	 */
	public void setBannerInfo(final List<BannerInfo> bannerList,
			OnItemClickListener listener) {
		this.bannerList = bannerList;
		this.listener = listener;
		if (bannerList == null || bannerList.size() == 0) {
			if (mViewPager.getAdapter() != null)
				mViewPager.getAdapter().notifyDataSetChanged();
			return;
		}
		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(mContext,
				(int) mItemWidth, (int) mItemHeight);
		// Wrapping the real adapter lets the pager scroll past the last banner back to the first.
		mViewPager.setAdapter(new InfinitePagerAdapter(imagePagerAdapter));
		mViewPager.setPageMargin((int) mMargin);
		// Keeps mShowPictureSize + 2 pages (3 by default) on each side alive, so nearby images are
		// not rebuilt while swiping.
		mViewPager.setOffscreenPageLimit(mShowPictureSize + 2);
		initFlowRadio();
		bannerTitle.setText(this.bannerList.get(0).getBannerName());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// The pager index is reduced modulo the list size to get a banner index. With 3
				// banners and index 300001, 300001 % 3 = 1, and position becomes 300001 - 300000 =
				// 1.
				radios.get(lastRadio).cancleSelected();
				radios.get(index % bannerList.size()).setSelected();
				bannerTitle.setText(MerchantBannerView.this.bannerList.get(index
						% bannerList.size()).getBannerName());
				lastRadio = index % bannerList.size();
				// The infinite adapter starts at an offset of 100000 rounds
				position = index- (100000 * MerchantBannerView.this.bannerList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * Rebuilds the dots from scratch, so calling setBannerInfo again does not stack a second row.
	 * lastRadio is reset to 0 to match the first dot, which is drawn selected.
	 */
	private void initFlowRadio() {
		lastRadio = 0;
		radios.clear();
		flowRadio.removeAllViews();
		int radioWidth = dip2px(getContext(), 8);
		int newradioWidth = dip2px(getContext(), 10);
		int strokeWidth = dip2px(getContext(), 1);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				radioWidth, radioWidth);
		// Each dot slot is 8dp square with 4dp on each side. The dot view itself is built with a
		// 10dp size and a 1dp stroke.
		layoutParams.leftMargin = radioWidth / 2;
		layoutParams.rightMargin = radioWidth / 2;
		for (int i = 0; i < bannerList.size(); i++) {
			NewFlowRadioView radio = new NewFlowRadioView(getContext(),
					newradioWidth, strokeWidth);
			flowRadio.addView(radio, layoutParams);
			radios.add(radio);
			if (i == 0) {
				radio.setSelected();
			}
		}
	}
	 /**
	  * Rounds to the nearest pixel: 8dp at density 3.0 gives 8 * 3.0 + 0.5 = 24.5, which becomes
	  * 24.
	  */
	 public int dip2px(Context context, float dpValue) {
		 final float scale = context.getResources().getDisplayMetrics().density;
		 return (int) (dpValue * scale + 0.5f);
		 }

	private class ImagePagerAdapter extends PagerAdapter {
		private Context mContext;
		private int mWidth, mHeight;

		ImagePagerAdapter(Context context, int width, int height) {
			mContext = context;
			mWidth = width;
			mHeight = height;
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position,
				final Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// Uses the outer list, so after an empty list is set and notifyDataSetChanged runs,
			// the count drops to 0.
			return bannerList != null ? bannerList.size() : 0;
		}

		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {
			// Inflated without attaching; the page is added to the container by hand below.
			View imageLayout = LayoutInflater.from(mContext).inflate(
					R.layout.bannerview_item, container, false);

			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.bi_imageView);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = mHeight;
			lp.width = mWidth;
			imageView.setLayoutParams(lp);

			Glide.with(mContext)
					.load(bannerList.get(position).getBannerImage())
					.placeholder(R.drawable.banner_default)
					.error(R.drawable.banner_default).into(imageView);
			container.addView(imageLayout, 0);
			// The tag carries the BannerInfo, so the click handler reads the item from the clicked
			// view instead of from a captured position.
			imageLayout.setTag(bannerList.get(position));
			imageLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.itemClick((BannerInfo) v.getTag());
					}
				}
			});
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			// Each page key returned by instantiateItem is the page view itself.
			return view.equals(object);
		}

		@Override
		public void restoreState(final Parcelable state,
				final ClassLoader loader) {
		}

		/**
		 * No adapter state is saved or restored.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	private void caculateLaoutParameter() {
		// Keeps a 375:180 width-to-height ratio. A 1080px-wide screen gives 1080 * 180 / 375,
		// which ends up as 518px once cast to int.
		mHeight = ScreenParamUtil.GetScreenWidthPx(mContext) * 180 / 375;

		mItemHeight = mHeight;
		mItemWidth = ScreenParamUtil.GetScreenWidthPx(mContext);
		mMargin = 0;
	}

	public interface OnItemClickListener {
		public void itemClick(BannerInfo areaInfo);
	}

}
