/*
 * Carousel view that adds nothing to MerchantBannerView; it only exposes the three standard view
 * constructors under its own type name.
 */
package com.bribetor.dangjian.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.bribetor.dangjian.widget.merchant.MerchantBannerView;

/**
 * 首页及栏目页的轮播图：与MerchantBannerView相同(setBannerInfo/setCurrentItem/OnItemClickListener)
 */
public class BannerView extends MerchantBannerView {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
