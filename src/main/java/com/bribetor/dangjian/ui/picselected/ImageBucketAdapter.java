/*
 * Lists image albums in a grid or list, each shown as a square cover image over its name and image
 * count. Views are built in code on first use and reused by reading their two children. The cover
 * is the album's first image, which is its newest when the list comes from AlbumHelper, using the
 * thumbnail when one is known.
 */
package com.bribetor.dangjian.ui.picselected;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * 相册列表：封面图、相册名(图片数)
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cover;
		TextView name;
		if (convertView == null) {
			// The cover is 100 dp square; for example, at density 3 this is 300 px.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, act.getResources().getDisplayMetrics());
			LinearLayout layout = new LinearLayout(act);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			cover = new ImageView(act);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(cover, new LinearLayout.LayoutParams(size, size));
			name = new TextView(act);
			name.setSingleLine();
			name.setGravity(Gravity.CENTER);
			layout.addView(name);
			convertView = layout;
		} else {
			// Relies on the child order set in the branch above: the cover at index 0 and the name
			// at index 1.
			cover = (ImageView) ((LinearLayout) convertView).getChildAt(0);
			name = (TextView) ((LinearLayout) convertView).getChildAt(1);
		}
		ImageBucket bucket = dataList.get(position);
		name.setText(bucket.bucketName + "(" + bucket.count + ")");
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageItem item = bucket.imageList.get(0);
			// Prefers the thumbnail path and falls back to the full image when no thumbnail was
			// found.
			String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
			Glide.with(act).load(new File(path)).placeholder(R.drawable.default_img2).into(cover);
		} else {
			// Albums with no images show the default image, so a recycled view never keeps an old
			// cover.
			cover.setImageResource(R.drawable.default_img2);
		}
		return convertView;
	}
}
