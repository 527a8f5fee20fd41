/*
 * Shows rows of up to six news tiles from a list of lists of maps, one inner list per row, and
 * forwards tile clicks to a caller-supplied OnClickListener. getView inflates list_item_metro and
 * fills tile 1 with a decoded title, a randomly chosen background and an optional image. Tiles 2
 * to 6 get a decoded title and a source-and-time line. Each tile carries its news map as its tag,
 * which onNewsClickListener hands back with the clicked view. The fields data, title, desc and
 * image are scratch values overwritten within each getView call.
 */
package com.bribetor.dangjian.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.AsyncImageLoader;
import com.bribetor.dangjian.util.EncodeUtils;
import com.bribetor.dangjian.util.OnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NewsAdapter extends BaseAdapter {
	/**
	 * Each element is one row, and its maps fill the tiles in order; only the first six maps of a
	 * row are read.
	 */
	private List<List<Map>> list = new ArrayList<List<Map>>();
	private LayoutInflater mInflater;
	private Map data = new HashMap();
	private String title;
	private String desc;
	private String image;
	private OnClickListener onClickListener;

	public List<List<Map>> getList() {
		return list;
	}

	/**
	 * Replaces the row list without calling notifyDataSetChanged, so the caller must do that for
	 * the change to show.
	 */
	public void setList(List<List<Map>> list) {
		this.list = list;
	}

	public NewsAdapter(Context context, List<List<Map>> list, OnClickListener onClickListener) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		List<Map> pd = list.get(position);
		// A fresh layout is inflated on every call and convertView is not used, so the tag check
		// below normally finds no holder. The holder is attached to the view only at the end.
		View view = mInflater.inflate(R.layout.list_item_metro, null);
		if (view.getTag() == null) {
			holder = new ItemHolder();

			holder.new1 = (RelativeLayout) view.findViewById(R.id.layout_news1);
			holder.new2 = (LinearLayout) view.findViewById(R.id.layout_news2);
			holder.new3 = (LinearLayout) view.findViewById(R.id.layout_news3);
			holder.new4 = (LinearLayout) view.findViewById(R.id.layout_news4);
			holder.new5 = (LinearLayout) view.findViewById(R.id.layout_news5);
			holder.new6 = (LinearLayout) view.findViewById(R.id.layout_news6);

			holder.title1 = (TextView) view.findViewById(R.id.tv_news1_title);
			holder.title2 = (TextView) view.findViewById(R.id.tv_news2_title);
			holder.title3 = (TextView) view.findViewById(R.id.tv_news3_title);
			holder.title4 = (TextView) view.findViewById(R.id.tv_news4_title);
			holder.title5 = (TextView) view.findViewById(R.id.tv_news5_title);
			holder.title6 = (TextView) view.findViewById(R.id.tv_news6_title);

			holder.image1 = (ImageView) view.findViewById(R.id.iv_news1_image);
			holder.desc2 = (TextView) view.findViewById(R.id.tv_news2_desc);
			holder.desc3 = (TextView) view.findViewById(R.id.tv_news3_desc);
			holder.desc4 = (TextView) view.findViewById(R.id.tv_news4_desc);
			holder.desc5 = (TextView) view.findViewById(R.id.tv_news5_desc);
			holder.desc6 = (TextView) view.findViewById(R.id.tv_news6_desc);

		} else {
			holder = (ItemHolder) view.getTag();
		}

		// Tiles are filled by position within the row. A row with fewer than six maps leaves the
		// remaining tiles with their layout defaults and no tag.
		int count = pd.size();
		for (int index = 0; index < count; index++) {
			switch (index) {
			case 0:
				data = pd.get(0);

				title = EncodeUtils.urlDecode((String) data.get("NEWS_TITLE"));
				holder.new1.setTag(data);
				holder.title1.setText(title);
				Random rd = new Random();
				// nextInt(10) gives 0 to 9, and %3 maps 0, 3, 6 and 9 to blue, 1, 4 and 7 to
				// orange, and 2, 5 and 8 to tomato. Blue therefore comes up four times in ten, and
				// the color is redrawn each time the row is built.
				int i = rd.nextInt(10) % 3;
				switch (i) {
				case 0:
					// blue
					holder.new1.setBackgroundResource(R.color.bg_blue);
					break;
				case 1:
					// orange
					holder.new1.setBackgroundResource(R.color.orange);
					break;
				case 2:
					// tomato
					holder.new1.setBackgroundResource(R.color.tomato);
					break;
				}
				// IMG may hold several URLs separated by '|', and only the first is loaded:
				// "a.jpg|b.jpg" loads "a.jpg". Without an image, tile 1 gets fill-parent width,
				// zero height and weight 1, and its image view is hidden.
				if (!isBlank(data.get("IMG"))) {
					image = (String) data.get("IMG");
					loadImage(image.split("\\|")[0], holder.image1);
				} else {
					holder.new1.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
					holder.new1.invalidate();
					holder.image1.setVisibility(View.GONE);
				}
				break;
			case 1:
				data = pd.get(1);

				title = EncodeUtils.urlDecode((String) data.get("NEWS_TITLE"));
				desc = getNewsDesc(data);
				holder.new2.setTag(data);
				holder.title2.setText(title);
				holder.desc2.setText(desc);
				break;
			case 2:
				data = pd.get(2);

				title = EncodeUtils.urlDecode((String) data.get("NEWS_TITLE"));
				desc = getNewsDesc(data);
				holder.new3.setTag(data);
				holder.title3.setText(title);
				holder.desc3.setText(desc);
				break;
			case 3:
				data = pd.get(3);

				title = EncodeUtils.urlDecode((String) data.get("NEWS_TITLE"));
				desc = getNewsDesc(data);

				holder.new4.setTag(data);
				holder.title4.setText(title);
				holder.desc4.setText(desc);
				break;
			case 4:
				data = pd.get(4);

				title = EncodeUtils.urlDecode((String) data.get("NEWS_TITLE"));
				desc = getNewsDesc(data);

				holder.new5.setTag(data);
				holder.title5.setText(title);
				holder.desc5.setText(desc);
				break;

			case 5:
				data = pd.get(5);

				title = EncodeUtils.urlDecode((String) data.get("NEWS_TITLE"));
				desc = getNewsDesc(data);

				holder.new6.setTag(data);
				holder.title6.setText(title);
				holder.desc6.setText(desc);
				break;

			}
		}
		holder.new1.setOnClickListener(onNewsClickListener);
		holder.new2.setOnClickListener(onNewsClickListener);
		holder.new3.setOnClickListener(onNewsClickListener);
		holder.new4.setOnClickListener(onNewsClickListener);
		holder.new5.setOnClickListener(onNewsClickListener);
		holder.new6.setOnClickListener(onNewsClickListener);
		view.setTag(holder);
		return view;
	}

	/**
	 * A drawable the loader returns right away is set at once. The callback sets a later-loaded
	 * drawable on the ImageView it is handed and skips a null result.
	 */
	private void loadImage(String url, ImageView imageView) {
		Drawable cacheImage = AsyncImageLoader.getInstance().loadLocalTempDrawable(url, imageView,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, ImageView imageViewByTag, String imageUrl) {
						if (imageDrawable != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		if (cacheImage != null) {
			imageView.setImageDrawable(cacheImage);
		}
	}

	/**
	 * Joins SOURCE and TIME with two spaces, using empty text for blank parts: "Daily" and "10:00"
	 * give "Daily  10:00", and two blanks give just the two spaces. A non-String value makes a
	 * cast throw, and the catch then leaves the empty string.
	 */
	private String getNewsDesc(Map data) {
		String desc = "";
		try {
			desc = (isBlank(data.get("SOURCE")) ? "" : (String) data.get("SOURCE")) + "  "
					+ (isBlank(data.get("TIME")) ? "" : (String) data.get("TIME"));

		} catch (Exception e) {
		}
		return desc;
	}

	private boolean isBlank(Object data) {
		// null, the empty string and the literal text "null" count as blank; any non-String value
		// compares unequal and counts as not blank.
		return data == null || data.equals("") || data.equals("null");
	}

	/**
	 * Holds the six tile containers with their titles, the descriptions of tiles 2 to 6 and the
	 * image of tile 1.
	 */
	class ItemHolder {

		public RelativeLayout new1;
		public LinearLayout new2;
		public LinearLayout new3;
		public LinearLayout new4;
		public LinearLayout new5;
		public LinearLayout new6;
		public TextView title1;
		public TextView title2;
		public TextView title3;
		public TextView title4;
		public TextView title5;
		public TextView title6;
		public TextView desc2;
		public TextView desc3;
		public TextView desc4;
		public TextView desc5;
		public TextView desc6;
		public ImageView image1;
	}

	/**
	 * Shared by all six tiles: passes the clicked tile and its tag, the news map, or no map for a
	 * tile that got no data, to the listener given to the constructor.
	 */
	public View.OnClickListener onNewsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			onClickListener.onClick(view, view.getTag());
		}
	};
}
