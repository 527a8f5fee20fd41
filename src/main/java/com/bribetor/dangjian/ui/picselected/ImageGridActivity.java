/*
 * Shows one album's images in a three-column grid built entirely in code, where each tap toggles
 * an image's selection. The image list comes in as a serializable intent extra under
 * PicListActivity.EXTRA_IMAGE_LIST, and "max_size" is an optional limit. Each ImageItem's
 * isSelected flag is the only selection state, and the adapter, the counter and complete() all
 * read it. The finish label and the limit count paths already in Bimp.drr plus the items ticked
 * here. The finish button appends the picks to Bimp.drr, clears every flag, and closes both the
 * album list page and this page.
 */
package com.bribetor.dangjian.ui.picselected;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册内的图片网格，点击选中/取消，完成后把所选路径加入Bimp.drr并关闭相册选择
 */
public class ImageGridActivity extends BaseActivity {
	/**
	 * 最多可选张数(含已选)，-1为不限
	 */
	private int maxSize = -1;
	/**
	 * Item order matches grid positions, so a position from the click listener or the adapter
	 * indexes this list directly.
	 */
	private List<ImageItem> dataList;
	private TextView finishButton;
	/**
	 * Cell side in pixels, computed once in onCreate and used for both the cell and its image.
	 */
	private int itemSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxSize = getIntent().getIntExtra("max_size", -1);
		// A missing extra gives null, which is replaced by an empty list so the adapter and
		// counters need no null checks.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(PicListActivity.EXTRA_IMAGE_LIST);
		if (dataList == null) {
			dataList = new ArrayList<ImageItem>();
		}
		int space = dp(4);
		// Three cells and four gaps (the left padding, two inner spacings and the right padding)
		// share the screen width. Example: at 1080px wide and density 3, space = 12, so (1080 -
		// 48) / 3 = 344px.
		itemSize = (getResources().getDisplayMetrics().widthPixels - space * 4) / 3;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout top = new LinearLayout(this);
		top.setGravity(Gravity.CENTER_VERTICAL);
		top.setPadding(dp(12), 0, dp(12), 0);
		TextView back = newText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top.addView(back);
		TextView title = newText("选择图片");
		title.setGravity(Gravity.CENTER);
		// Zero width with weight 1 lets the title fill the space between the back and finish
		// texts, so its centred text sits mid-bar.
		top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// Starts empty; updateFinishButton at the end of onCreate sets the real label.
		finishButton = newText("");
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		});
		top.addView(finishButton);
		root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(space);
		gridView.setVerticalSpacing(space);
		gridView.setPadding(space, space, space, space);
		final GridAdapter adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				// Only a tap that would add a selection is limited, so deselecting always works.
				// Example: maxSize 9, six paths in Bimp.drr and three ticked here gives 6 + 3 >=
				// 9, so the toast shows and nothing changes. The default -1 skips the check.
				if (!item.isSelected && maxSize >= 0 && Bimp.drr.size() + getSelectedCount() >= maxSize) {
					Toast.makeText(ImageGridActivity.this, "最多选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				// Rebinds every visible cell so each check badge follows its item's flag.
				adapter.notifyDataSetChanged();
				updateFinishButton();
			}
		});
		root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		updateFinishButton();
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private TextView newText(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return tv;
	}

	/**
	 * Linear scan over all items, run on every tap and every label refresh.
	 */
	private int getSelectedCount() {
		int count = 0;
		for (ImageItem item : dataList) {
			if (item.isSelected) {
				count++;
			}
		}
		return count;
	}

	private void updateFinishButton() {
		// Shows the combined total, e.g. "完成(8)" for five earlier paths plus three picks here.
		finishButton.setText("完成(" + (Bimp.drr.size() + getSelectedCount()) + ")");
	}

	/**
	 * 所选图片路径加入Bimp.drr，关闭本页和相册列表页
	 */
	private void complete() {
		for (ImageItem item : dataList) {
			// The contains check keeps a path that is already in Bimp.drr from being added twice.
			if (item.isSelected && !Bimp.drr.contains(item.imagePath)) {
				Bimp.drr.add(item.imagePath);
			}
			// Every item's flag is reset, picked or not, so the items carry no selection
			// afterwards.
			item.isSelected = false;
		}
		Bimp.max = Bimp.drr.size();
		// Also closes the album list page, so the user returns past both pickers.
		CacheActivity.finishSingleActivityByClass(PicListActivity.class);
		finish();
	}

	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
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
			// A new cell is built only when there is none to recycle. getView later relies on
			// child 0 being the image and child 1 being the badge.
			if (convertView == null) {
				FrameLayout layout = new FrameLayout(ImageGridActivity.this);
				// GridView children need AbsListView.LayoutParams to keep the fixed square size.
				layout.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
				ImageView image = new ImageView(ImageGridActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layout.addView(image, new FrameLayout.LayoutParams(itemSize, itemSize));
				TextView check = new TextView(ImageGridActivity.this);
				check.setText("✓");
				check.setTextColor(Color.WHITE);
				check.setGravity(Gravity.CENTER);
				check.setBackgroundColor(0xfff85f48);
				layout.addView(check, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT));
				convertView = layout;
			}
			ImageItem item = dataList.get(position);
			ImageView image = (ImageView) ((FrameLayout) convertView).getChildAt(0);
			// Uses the thumbnail when one is known and otherwise falls back to the full image
			// file.
			String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
			Glide.with(ImageGridActivity.this).load(new File(path)).placeholder(R.drawable.default_img2).into(image);
			((FrameLayout) convertView).getChildAt(1).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
