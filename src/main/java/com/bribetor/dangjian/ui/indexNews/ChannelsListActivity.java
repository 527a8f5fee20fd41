/*
 * Lists all channels in a two-column grid and returns the tapped one to the caller. onCreate
 * decodes a JSON list from the "channles" extra into channelList, then initView builds the grid
 * with ChannelsAdapter. A tap finishes the activity with RESULT_OK and the tapped index in the
 * "pos" extra.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.UIUtil;
import me.iwf.photopicker.widget.GridSpacingItemDecoration;

public class ChannelsListActivity extends BaseActivity {

    private TextView centerTitle;
    private TextView topLine;
    private RecyclerView recyclerView;

    private List<Map<String, Object>> channelList;      //全部栏目列表数据
    private ChannelsAdapter channelsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels_list);

        channelList = new ArrayList<>();
        // The key is spelled "channles"; the sender must use the same spelling.
        String stringChannelsList = getIntent().getStringExtra("channles");
        if (StringHelper.isNotBlank(stringChannelsList)) {
            channelList.addAll(JSONUtil.readJsonListMapObject(stringChannelsList));
        } else {
            Toast.makeText(this, "栏目列表为空", Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate, so initView still runs; the empty list then
            // gives zero rows until the activity closes.
            finish();
        }

        initView();
    }

    private void initView() {
        centerTitle = (TextView) findViewById(R.id.center_title);
        topLine = (TextView) findViewById(R.id.top_line);
        recyclerView = (RecyclerView) findViewById(R.id.content_rv);

        centerTitle.setText("栏目");
        topLine.setVisibility(View.INVISIBLE);  //不显示顶部分割线

        // Tells RecyclerView that changes to the items do not change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);

        // The same count feeds both the spacing decoration and the grid manager, so the gaps line
        // up with the two columns.
        int spanCount = 2;      //均分二列
        int spacing = UIUtil.dp2px(this, 13);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        channelsAdapter = new ChannelsAdapter(this, channelList);
        recyclerView.setAdapter(channelsAdapter);

        channelsAdapter.setOnItemClickListener(new ChannelsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The index into channelList, which is the order of the decoded JSON list.
                intent.putExtra("pos", position);
                // Set before finish() so the result reaches the activity that started this one.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
