/*
 * Shows the user's favourites in a ViewPager that holds a single NewFavouriteFragment, under a
 * title bar whose right-hand button switches that fragment in and out of edit mode. onCreate takes
 * the support FragmentManager, inflates the layout and calls initView. initView wires the title
 * bar, fills fragmentList through initFragment and only then installs the pager adapter. The
 * toggle keeps its label in step with the fragment's public isEdit flag.
 */
package com.bribetor.dangjian.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.adapter.TopPagerFragmentAdapter;
import com.bribetor.dangjian.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavouriteActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout toBack;
    private TextView centerTitle,shareButton;
    private ViewPager mViewPager ;
    private NewFavouriteFragment leftFragment;
    /**
     * The pager adapter keeps a reference to this list, so fragments must be added to it before
     * setAdapter is called.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private BaseActivity context;
    private FragmentManager fragmentManager;
    private View topLine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_my_favourite_layout);
        context = this;
        initView();
    }

    private void initView() {
        // 标题栏初始化
        shareButton = (TextView) findViewById(R.id.shareButton);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        topLine = findViewById(R.id.top_line);
        topLine.setVisibility(View.VISIBLE);
        centerTitle.setText("我的收藏");
        toBack = (RelativeLayout) findViewById(R.id.toBack);
        toBack.setOnClickListener(this);
        shareButton.setText("管理");
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(1);
        // 初始化Fragment
        initFragment();
        // initFragment has to run first: with an empty list getCount returns 0 and getItem returns
        // null, so no page would show.
        mViewPager.setAdapter(new MyPagerFragmentAdapter(fragmentManager, fragmentList));
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(1);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only page 0 reacts, and with one fragment in the list that is the only index the
                // pager can show.
                if(mViewPager.getCurrentItem() == 0){
                    // The label tracks the fragment's flag: while not editing, a tap shows "完成"
                    // and starts editing; while editing, it shows "管理" and calls endEdit(true),
                    // which animates the rows back.
                    if(!leftFragment.isEdit){
                        shareButton.setText("完成");
                        leftFragment.startEdit();
                    }else{
                        shareButton.setText("管理");
                        leftFragment.endEdit(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toBack:
                finish();
                break;
            default:
                break;
        }
    }
    private void initFragment() {
        leftFragment = new NewFavouriteFragment();
        fragmentList.add(leftFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLoadingDialog();
    }

    private class MyPagerFragmentAdapter extends TopPagerFragmentAdapter {
        private List<Fragment> fragmentList;
        public MyPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }
        @Override
        public Fragment getItem(int arg0) {
            // The pager asks only for indexes below getCount, so arg0 is in range whenever the
            // list is non-empty.
            return (fragmentList == null || fragmentList.size() == 0) ? null : fragmentList.get(arg0);
        }
        @Override
        public int getCount() {
            return ((fragmentList == null) ? 0 : fragmentList.size());
        }
    }
}
