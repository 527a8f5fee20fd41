/*
 * Adapter for a ViewPager that shows each Photo of a list as one page, loading either local files
 * or http URLs with Glide. A Photo whose type is "video" gets a play icon that starts
 * PictureVideoPlayActivity with its path, and tapping the image sends a back press to the host
 * activity. Pages are inflated in instantiateItem and removed in destroyItem, where the Glide
 * request on the image is also cleared. setPrimaryItem records the page being shown so that
 * callers can fetch it.
 */
package me.iwf.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PictureVideoPlayActivity;
import me.iwf.photopicker.R;
import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.utils.AndroidLifecycleUtils;

/**
 * 图片/视频预览适配器
 */
public class PhotosPagerAdapter extends PagerAdapter {

    private RequestManager mGlide;
    private List<Photo> photos = new ArrayList<>();
    private View mCurrentView;
    private Context context;

    /**
     * The list is stored, not copied, so the caller's later changes to it appear after
     * notifyDataSetChanged.
     */
    public PhotosPagerAdapter(Context context, RequestManager mGlide, List<Photo> photos) {
        this.mGlide = mGlide;
        this.photos = photos;
        this.context = context;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager reports the page it is showing here, and getmCurrentView hands back this view.
        mCurrentView = (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Photo photo = photos.get(position);
        View itemView = LayoutInflater.from(context).inflate(R.layout.__picker_picker_item_pager, container, false);
        ImageView photoView = (ImageView) itemView.findViewById(R.id.iv_pager);
        ImageView videoIv = (ImageView) itemView.findViewById(R.id.iv_dir_video);

        if ("video".equals(photo.getType())) {
            videoIv.setVisibility(View.VISIBLE);
            videoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideo(photo.getPath());
                }
            });
        } else {
            videoIv.setVisibility(View.GONE);
        }


        Uri uri;
        // Any path starting with "http", https included, is parsed as a URL. Anything else is
        // wrapped as a file, so a content URI string would be treated as a file path.
        if (photo.getPath().startsWith("http")) {
            uri = Uri.parse(photo.getPath());
        } else {
            uri = Uri.fromFile(new File(photo.getPath()));
        }
        // When canLoadImage rejects the context, nothing is loaded and the page keeps only its
        // click handling.
        boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(context);
        WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(photoView);
        ImageView target = imageViewWeakReference.get();

        // RESULT caches the resized image on disk, override caps the decode at 800 by 800 pixels,
        // and dontTransform keeps Glide's default fit transformation off.
        if (target != null && canLoadImage) {
            mGlide.load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .dontTransform()
                    .override(800, 800)
                    .crossFade()
                    .into(target);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back press goes to the host activity only while it is not already finishing,
                // so repeated taps during closing do nothing.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        ((Activity) context).onBackPressed();
                    }
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    /**
     * play video
     */
    private void startVideo(String videoPath) {
        Intent intent = new Intent(context, PictureVideoPlayActivity.class);
        // The path travels to the player under the "video_path" extra.
        intent.putExtra("video_path", videoPath);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return photos.size();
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
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // list edits always show, but the images reload each time.
        return PagerAdapter.POSITION_NONE;
    }

    public View getmCurrentView() {
        return mCurrentView;
    }
}
