/*
 * Binds a list of author maps to rows showing a circular avatar, a name and a label, read from the
 * HEAD_IMG, AUTHOR_NAME and AUTHOR_LABEL keys. The list is kept by reference, so changes made by
 * its owner appear once the adapter is notified.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.StringHelper;

import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class IndexAuthorAdapter extends RecyclerView.Adapter<IndexAuthorAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; a null list is allowed and counts as empty.
     */
    private List<Map<String,Object>> authorList;

    public IndexAuthorAdapter(Context context, List<Map<String, Object>> authorList) {
        this.context = context;
        this.authorList = authorList;
    }

    @Override
    public IndexAuthorAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_author_layout,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IndexAuthorAdapter.ItemViewHolder itemViewHolder, int position) {
        // Each position maps directly to one author map; the position must be below getItemCount.
        Map<String, Object> map = authorList.get(position);

        // The avatar is cropped to a circle, and the default author image shows while loading and
        // when the URL is missing or fails.
        Glide.with(context).load(StringHelper.convertToString(map.get("HEAD_IMG")))
                .placeholder(R.drawable.index_author_default)
                .error(R.drawable.index_author_default)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(itemViewHolder.author_head_img);
        // Missing keys are passed through StringHelper.convertToString before being set as text.
        itemViewHolder.author_name_tv.setText(StringHelper.convertToString(map.get("AUTHOR_NAME")));
        itemViewHolder.author_lable_tv.setText(StringHelper.convertToString(map.get("AUTHOR_LABEL")));

        itemViewHolder.author_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return authorList != null ? authorList.size():0;
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView author_head_img;
        private TextView author_name_tv;
        private TextView author_lable_tv;
        private RelativeLayout author_frame;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            author_head_img = (ImageView) view.findViewById(R.id.author_head_img);
            author_name_tv = (TextView) view.findViewById(R.id.author_name_tv);
            author_lable_tv = (TextView) view.findViewById(R.id.author_lable_tv);
            author_frame = (RelativeLayout) view.findViewById(R.id.author_frame);
        }
    }
}
