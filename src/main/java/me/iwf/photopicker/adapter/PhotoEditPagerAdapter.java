/*
 * Feeds a ViewPager with one page per TagImage, inflating the picker's pager item layout and
 * loading the image through the supplied Glide RequestManager. Pages with no filter or the NORMAL
 * filter load plainly; others go through GPUBitmapFilterTransformation, which draws the filter
 * onto the decoded bitmap. getItemPosition always returns POSITION_NONE, so setTagImages followed
 * by notifyDataSetChanged rebuilds every page and a changed filter shows at once. setPrimaryItem
 * records the page in front, which getmCurrentView returns.
 */
package me.iwf.photopicker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import me.iwf.photopicker.R;
import me.iwf.photopicker.entity.TagImage;
import me.iwf.photopicker.utils.AndroidLifecycleUtils;
import me.iwf.photopicker.utils.GPUImageFilterTools;
import me.iwf.photopicker.widget.GPUBitmapFilterTransformation;

/**
 * 滤镜编辑预览适配器: each page shows its image with the filter stored in its TagImage.
 */
public class PhotoEditPagerAdapter extends PagerAdapter {

    private RequestManager mGlide;
    private List<TagImage> tagImages;
    /**
     * The page view the pager last reported as primary; null until setPrimaryItem first runs.
     */
    private View mCurrentView;

    public PhotoEditPagerAdapter(RequestManager mGlide, List<TagImage> tagImages) {
        this.mGlide = mGlide;
        this.tagImages = tagImages;
    }

    public void setTagImages(List<TagImage> tagImages) {
        this.tagImages = tagImages;
        notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        TagImage tagImage = tagImages.get(position);
        View itemView = LayoutInflater.from(context).inflate(R.layout.__picker_picker_item_pager, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_pager);
        // The video marker in the shared item layout is hidden on every page, whatever the file
        // type.
        itemView.findViewById(R.id.iv_dir_video).setVisibility(View.GONE);
        // Loading is skipped when the context is a finishing or destroyed activity; the empty page
        // is still added and returned.
        if (AndroidLifecycleUtils.canLoadImage(context)) {
            // Same 800x800 decode as the fragment uses when a filter is picked.
            if (tagImage.filterEffect == null || tagImage.filterEffect.getType() == GPUImageFilterTools.FilterType.NORMAL) {
                mGlide.load(tagImage.path).dontAnimate().dontTransform().override(800, 800).into(imageView);
            } else {
                mGlide.load(tagImage.path).override(800, 800)
                        .transform(new GPUBitmapFilterTransformation(context, tagImage.filterEffect)).into(imageView);
            }
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return tagImages == null ? 0 : tagImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the request on the ImageView releases its bitmap once the page leaves the
        // pager.
        Glide.clear((ImageView) ((View) object).findViewById(R.id.iv_pager));
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    public View getmCurrentView() {
        return mCurrentView;
    }
}
