/*
 * Turns a list of channel maps into RecyclerView rows, each showing the CHANNEL_NAME text over a
 * rounded CHANNEL_IMG image loaded by Glide. ChannelsViewHolder caches the row's views once,
 * onBindViewHolder fills them for a position, and a tap on the whole row is passed as that
 * position to an optional OnItemClickListener. The list is read by index on every bind, so it must
 * not shrink below a position being bound.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.StringHelper;

import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ChannelsViewHolder> {

    Context context;
    LayoutInflater inflater;

    /**
     * Stored as the caller's own reference, so the caller can change it and then call a notify
     * method to refresh rows.
     */
    List<Map<String, Object>> channelList;          //栏目列表数据
    OnItemClickListener onItemClickListener;        //点击事件接口

    /**
     * May be left unset or set to null; taps are then ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ChannelsAdapter(Context context, List<Map<String, Object>> channelList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.channelList = channelList;
    }

    @Override
    public ChannelsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params be resolved.
        View view = inflater.inflate(R.layout.item_channels_list, parent, false);
        ChannelsViewHolder holder = new ChannelsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ChannelsViewHolder holder, final int position) {

        // position must lie in 0 to getItemCount() - 1.
        final Map<String, Object> map = channelList.get(position);

        //添加点击事件
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        holder.channelTitleTv.setText(StringHelper.convertToString(map.get("CHANNEL_NAME")));

        String channelBg = StringHelper.convertToString(map.get("CHANNEL_IMG"));

        // The default channel drawable shows while loading and stays if loading fails; corners are
        // rounded by 4 dp converted to pixels, with no margin, on all four corners.
        Glide.with(context)
                .load(channelBg)
                .error(R.drawable.index_channel_default)
                .placeholder(R.drawable.index_channel_default)
                .bitmapTransform(new RoundedCornersTransformation(context, DisplayUtil.dip2px(context, 4), 0, RoundedCornersTransformation.CornerType.ALL))
                .into(holder.channelBg);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return channelList == null ? 0 : channelList.size();
    }

    public static class ChannelsViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole row view, so the tap area covers the entire item.
         */
        View parentView;        //元素父视图
        ImageView channelBg;    //栏目背景
        TextView channelTitleTv;//栏目名字

        public ChannelsViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;

            channelBg = (ImageView) itemView.findViewById(R.id.channel_bg_iv);
            channelTitleTv = (TextView) itemView.findViewById(R.id.channel_title_tv);
        }
    }

    /**
     * RecyclerView条目点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
