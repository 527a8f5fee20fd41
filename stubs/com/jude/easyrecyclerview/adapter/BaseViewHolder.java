// Stand-in for EasyRecyclerView's com.jude.easyrecyclerview.adapter.BaseViewHolder (not served): a
// RecyclerView holder that inflates its layout and binds one item with setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) { super(itemView); }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void setData(M data) {}

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) { return (T) itemView.findViewById(id); }

    protected Context getContext() { return itemView.getContext(); }
}
