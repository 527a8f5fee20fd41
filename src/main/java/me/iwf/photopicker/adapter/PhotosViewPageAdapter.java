/*
 * Adapter for the preview pager in PhotoPreviewActivity, with one page per path string. Each page
 * holds three views: a plain ImageView used for GIFs, a SubsamplingScaleImageView used for every
 * other file, and a progress bar shown while loading. The file suffix picks which view is visible
 * and how Glide loads the file. Still images are decoded at full size and handed to the zoomable
 * view, which opens very tall images already zoomed in. Tapping either view closes the host
 * activity when the adapter is cancelable, and destroyItem removes the page and clears the Glide
 * request on the ImageView.
 */
package me.iwf.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.R;
import me.iwf.photopicker.utils.AndroidLifecycleUtils;

/**
 * 图片预览
 */
public class PhotosViewPageAdapter extends PagerAdapter {

    private RequestManager mGlide;
    private List<String> paths = new ArrayList<>();
    private View mCurrentView;
    /**
     * Screen height in pixels; a bitmap must be taller than this before the tall-image layout is
     * considered.
     */
    private int screenHeight;
    /**
     * When false, taps on a page do nothing.
     */
    private boolean cancelable;

    public PhotosViewPageAdapter(RequestManager mGlide, List<String> paths, int screenHeight, boolean cancelable) {
        this.mGlide = mGlide;
        this.paths = paths;
        this.screenHeight = screenHeight;
        this.cancelable = cancelable;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        final String path = paths.get(position);
        View itemView = LayoutInflater.from(context).inflate(R.layout.photos_pager_item, container, false);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        final ImageView photoView = (ImageView) itemView.findViewById(R.id.iv_pager);
        final SubsamplingScaleImageView sImageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.siv_pager);
        // Every zoomable page is held between scale 1 and scale 10.
        sImageView.setMinScale(1.0f);
        sImageView.setMaxScale(10.0f);
        // Takes the suffix after the last dot, e.g. "a/b.GIF" gives "GIF". With no dot,
        // lastIndexOf returns -1, so the whole path is compared.
        String fileType = path.substring(path.lastIndexOf(".") + 1);
        boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(context);

        // When canLoadImage is false nothing is loaded, but the click handlers below are still
        // attached.
        if (canLoadImage) {
            // The suffix is lowercased first, so "GIF" and "gif" both load into the ImageView.
            if ("gif".equals(fileType.toLowerCase())) {
                progressBar.setVisibility(View.VISIBLE);
                sImageView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // SOURCE caching keeps the original GIF bytes on disk. Both listener callbacks
                // hide the progress bar and return false, so Glide still applies the result or
                // error to the view itself.
                mGlide.load(path)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(photoView);
            } else {
                sImageView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                // asBitmap with SIZE_ORIGINAL asks Glide for the image at its full pixel size. The
                // target is not bound to a view, so the progress bar is driven by the callbacks
                // below.
                mGlide.load(path)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // A failure hides the progress bar and leaves the zoomable view
                                // empty.
                                if (e != null) {
                                    e.printStackTrace();
                                }
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The progress bar is hidden only after a non-null bitmap has been
                                // set.
                                if (bitmap != null) {
                                    int imageHeight = bitmap.getHeight();
                                    int imageWidth = bitmap.getWidth();
                                    // Uses integer division. On a 1920-pixel screen, 1080 by 3240
                                    // gives 3 and qualifies, while 1080 by 3000 gives 2 and does
                                    // not. A qualifying image gets center-crop as its minimum
                                    // scale type and starts at scale 2 around point (0,0).
                                    if (imageHeight > screenHeight && imageHeight / imageWidth >= 3) {
                                        sImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                        sImageView.setImage(ImageSource.bitmap(bitmap),
                                                new ImageViewState(2.0f, new PointF(0, 0), 0));
                                    } else {
                                        // Other images keep the default fit, and a double tap
                                        // zooms straight in on the tapped point.
                                        sImageView.setImage(ImageSource.bitmap(bitmap));
                                        sImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);
                                    }
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }

        // Both views carry the same close logic because only one of them is visible on a page.
        // From Lollipop on, finishAfterTransition lets a return transition run before the activity
        // closes.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelable) {
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ((Activity) context).finishAfterTransition();
                            } else {
                                ((Activity) context).finish();
                            }
                        }
                    }
                }

            }
        });

        sImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelable) {
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ((Activity) context).finishAfterTransition();
                            } else {
                                ((Activity) context).finish();
                            }
                        }
                    }
                }
            }
        });

        container.addView(itemView);
        return itemView;
    }


    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
            // Cancels any Glide request tied to the removed page's image view.
            Glide.clear((ImageView) ((View) object).findViewById(R.id.iv_pager));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild all pages on notifyDataSetChanged, reloading each
        // image.
        return PagerAdapter.POSITION_NONE;
    }

    public View getmCurrentView() {
        return mCurrentView;
    }
}
