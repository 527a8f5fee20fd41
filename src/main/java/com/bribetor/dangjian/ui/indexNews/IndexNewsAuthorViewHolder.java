/*
 * Binds a row that shows a horizontal list of authors. The list comes from the constructor
 * argument, not from the bound news item.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class IndexNewsAuthorViewHolder extends BaseViewHolder<IndexNewsNew> {
    private BaseActivity mContext;
    /**
     * Holds the caller's list reference, not a copy, so changes the owner makes to that list
     * appear on the next bind through notifyDataSetChanged.
     */
    private List<Map<String,Object>> authorList=null;
    private RelativeLayout title1=null;

    public IndexNewsAuthorViewHolder(ViewGroup parent, BaseActivity context,
                                     List<Map<String, Object>> authorList) {
        super(parent, R.layout.item_index_news_author_layout);
        this.mContext = context;
        this.authorList=authorList;
        initView();
    }

    private RecyclerView authorRv;
    private IndexAuthorAdapter mAdapter;

    @Override
    public void setData(IndexNewsNew news) {
        // A new horizontal LinearLayoutManager is set on every bind and replaces the previous one
        // on the recycled view.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        authorRv.setLayoutManager(manager);
        // The inner adapter is built once per holder and later binds only refresh it, so the same
        // list object must stay in place for updates to show.
        if (mAdapter == null) {
            mAdapter = new IndexAuthorAdapter(mContext,authorList);
            authorRv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initView() {
        authorRv = $(R.id.author_recycleView);
        title1 = $(R.id.title1);
    }
}
