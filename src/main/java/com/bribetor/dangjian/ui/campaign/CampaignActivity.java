/*
 * Shows a campaign detail screen. onCreate sets the activity_campaign layout, reads the launching
 * intent, then binds the header, body and bottom views by id in initView. The layout must be set
 * before any lookup, because every findViewById here searches the current content view.
 */
package com.bribetor.dangjian.ui.campaign;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;

public class CampaignActivity extends BaseActivity {

    private BaseActivity context;                       //用于保存当前activity的上下文

    private RelativeLayout top;                         //顶部视图容器
    private TextView topTitle;                          //顶部标题

    private ImageView headPic;                          //头部图片
    private TextView campaignTitle;                     //活动标题
    private TextView campaignInfo;                      //活动简介
    private TextView cTimeInfo;                         //活动时间
    private TextView cAddrInfo;                         //活动地点
    private TextView cCostInfo;                         //活动花费
    private TextView campaign_detail;                   //活动详情

    private TextView bottomTv;                          //底部报名视图


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView; without a content view every findViewById call below returns
        // null and the later listener setup fails with a NullPointerException.
        setContentView(R.layout.activity_campaign);
        context = this;

        getInputData();
        initView();
    }

    /**
     * 获取页面传递的数据
     */
    private void getInputData() {
        getIntent().getStringExtra("key");
    }

    /**
     * 初始化页面视图
     */
    private void initView() {

        // The top bar is bound first, then the campaign body fields, then the bottom sign-up view;
        // each step only looks up views and has no dependency on the others.
        initTopView();

        headPic = (ImageView) findViewById(R.id.head_pic);
        campaignTitle = (TextView) findViewById(R.id.campaign_title);
        campaignInfo = (TextView) findViewById(R.id.campaign_info);
        cTimeInfo = (TextView) findViewById(R.id.c_time_info);
        cAddrInfo = (TextView) findViewById(R.id.c_addr_info);
        cCostInfo = (TextView) findViewById(R.id.c_cost_info);
        campaign_detail = (TextView) findViewById(R.id.campaign_detail);

        initBottomView();
    }

    /**
     * 初始化底部视图
     */
    private void initBottomView() {
        // The cast requires bottom_tv to be a TextView in activity_campaign, otherwise a
        // ClassCastException is thrown here.
        bottomTv = (TextView) findViewById(R.id.bottom_tv);

        //底部按钮点击事件
        bottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 初始化顶部视图
     */
    private void initTopView() {
        // Both ids must exist in activity_campaign with these view types, or the casts fail.
        top = (RelativeLayout) findViewById(R.id.top);
        topTitle = (TextView) findViewById(R.id.top_title);
    }

}
