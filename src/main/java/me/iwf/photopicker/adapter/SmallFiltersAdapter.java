/*
 * RecyclerView adapter for a strip of filter thumbnails. Each row shows a ready-made Bitmap from
 * filterList together with the title of the FilterEffect at the same index in DataHandler.filters.
 * selectedPosition highlights one row, while selectFilter is only stored and returned for the
 * caller. Taps and long presses are passed on as the row's View. The bitmaps held are recycled
 * when the list is replaced and when destory is called.
 */
package me.iwf.photopicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.R;
import me.iwf.photopicker.entity.FilterEffect;
import me.iwf.photopicker.utils.DataHandler;

/**
 * 工具调色板
 */
public class SmallFiltersAdapter extends RecyclerView.Adapter<SmallFiltersAdapter.SmallFilterViewHolder> {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    /**
     * Bitmaps are matched to DataHandler.filters by index, and the row count comes from this list,
     * so it must be no longer than that filter list.
     */
    private List<Bitmap> filterList;
    /**
     * -1 leaves every row unhighlighted until a position is set.
     */
    private int selectedPosition = -1;
    // 默认
    private int selectFilter = 0;

    public SmallFiltersAdapter(Context context, List<Bitmap> filterList) {
        mContext = context;
        this.filterList = filterList;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
    }

    public int getSelectFilter() {
        return selectFilter;
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Rebinds every row, so the old highlight is cleared and the new one drawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Old bitmaps are recycled and the held list is emptied before the new ones are copied in. The
     * argument must therefore be a different list from the one held. The highlight then moves to
     * the first row.
     */
    public void setFilterList(List<Bitmap> filterList) {
        if (this.filterList != null) {
            for (Bitmap bitmap : this.filterList) {
                DataHandler.recycleBitmap(bitmap);
            }
            this.filterList.clear();
        } else {
            this.filterList = new ArrayList<>();
        }

        this.filterList.addAll(filterList);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public SmallFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.__picker__item_bottom_filter, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return new SmallFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallFilterViewHolder holder, int position) {
        FilterEffect filter = DataHandler.filters.get(position);
        holder.smallFilter.setImageBitmap(filterList.get(position));
        holder.filterName.setText(filter.getTitle());
        if (position == selectedPosition) {
            // Both branches set a colour because holders are reused: the selected row gets the
            // accent colour and every other row white.
            holder.frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.__picker_250_94_34));
        } else {
            holder.frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.__picker_white));
        }
    }

    @Override
    public int getItemCount() {
        return filterList == null ? 0 : filterList.size();
    }

    /**
     * Afterwards the list is null, so getItemCount returns 0. System.gc only requests a
     * collection.
     */
    public void destory() {
        if (filterList != null) {
            for (Bitmap bitmap : filterList) {
                DataHandler.recycleBitmap(bitmap);
            }
            filterList.clear();
            filterList = null;
        }

        System.gc();
    }

    public static class SmallFilterViewHolder extends RecyclerView.ViewHolder {

        ImageView smallFilter;
        TextView filterName;
        FrameLayout frameLayout;

        public SmallFilterViewHolder(View itemView) {
            super(itemView);
            smallFilter = (ImageView) itemView.findViewById(R.id.small_filter);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
            filterName = (TextView) itemView.findViewById(R.id.filter_name);
            // Click listeners receive only the View, and this tag lets them get back to the
            // holder.
            itemView.setTag(this);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }
}
