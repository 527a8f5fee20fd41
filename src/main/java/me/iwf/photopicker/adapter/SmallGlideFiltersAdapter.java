/*
 * RecyclerView adapter for a strip of filter previews built on the fly from one image path. Each
 * row loads that path through Glide, applies a GPUBitmapFilterTransformation for the FilterEffect
 * at the same index in DataHandler.filters, and shows that filter's title. The row count is the
 * size of DataHandler.filters, or 0 while the path is null or blank. selectedPosition drives the
 * highlight, selectFilter is only stored, and setPath switches the image and resets both to the
 * first filter.
 */
package me.iwf.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import me.iwf.photopicker.R;
import me.iwf.photopicker.entity.FilterEffect;
import me.iwf.photopicker.utils.DataHandler;
import me.iwf.photopicker.utils.UIUtil;
import me.iwf.photopicker.widget.GPUBitmapFilterTransformation;

/**
 * 工具调色板
 */
public class SmallGlideFiltersAdapter extends RecyclerView.Adapter<SmallGlideFiltersAdapter.SmallFilterViewHolder> {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    private String path;
    private int selectedPosition = -1;
    // 默认
    private int selectFilter = 0;
    /**
     * 80 dp converted to pixels once in the constructor, used for both sides of every thumbnail
     * decode.
     */
    private int needWidth;

    public SmallGlideFiltersAdapter(Context context, String path) {
        mContext = context;
        this.path = path;
        needWidth = UIUtil.dp2px(mContext, 80.0f);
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
     * Rebinds every row, so the highlight moves at once.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Rebinding every row makes each thumbnail load again from the new path with its own filter.
     */
    public void setPath(String path) {
        this.path = path;
        selectedPosition = 0;
        selectFilter = 0;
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
        FilterEffect filterEffect = DataHandler.filters.get(position);
        GPUBitmapFilterTransformation filterTransformation = new GPUBitmapFilterTransformation(mContext, filterEffect);
        // A new transformation is built on every bind. SOURCE caching keeps the original file data
        // on disk, so each filter row can decode from it instead of fetching the path again.
        Glide.with(mContext).load(path)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(needWidth, needWidth)
                .transform(new BitmapTransformation[]{filterTransformation}).into(holder.smallFilter);
        holder.filterName.setText(filterEffect.getTitle());
        if (position == selectedPosition) {
            // Both branches set a colour because holders are reused between rows.
            holder.frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.__picker_250_94_34));
        } else {
            holder.frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.__picker_white));
        }
    }

    @Override
    public int getItemCount() {
        // trim means a path of only spaces gives no rows, so no bind ever loads a blank path.
        if (path != null && path.trim().length() > 0) {
            return DataHandler.filters.size();
        } else {
            return 0;
        }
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
            // Click listeners receive only the View, and this tag lets them recover the holder and
            // its row.
            itemView.setTag(this);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }
}
