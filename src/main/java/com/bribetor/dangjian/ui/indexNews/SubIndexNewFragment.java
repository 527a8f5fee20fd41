/*
 * Builds a second-level home screen: a tab strip over a ViewPager, with one SubColumnNewFragment
 * page per sub-channel. The caller passes a channel as a JSON string in the first argument and a
 * starting tab index in the second. onCreate stores the arguments, and onCreateView then runs
 * initData, initView and initFragment in that order, because the pages are built from the
 * channelList that initData parses and are attached to the views that initView looks up. A
 * broadcast receiver reacts to an area-refresh action by rebuilding the pager, and to a jump
 * action by selecting the tab whose CHANNEL_KEY matches the intent extra.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.StringHelper;
import com.bribetor.dangjian.widget.TabPagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述: 首页第二层级的fragment
 */
public class SubIndexNewFragment extends Fragment{

    /**用于切换地区频道广播*/
    public static final String ACTION_AREA_CODE_CHANGED= "action_area_code_changed";
    /**地区频道刷新用于首页信息刷新与地区进行切换冲突 刷新数据将地区重置*/
    public static final String ACTION_AREA_CODE_REFRESHED= "action_area_code_refreshed";
    /**登陆状态刷新用于首页信息刷新*/
    public static final String ACTION_LOGIN_REFRESHED = "action_login_refreshed";
    /**用于跳转到劳务页面，接收通知*/
    public static final String JUMP_TO_LABER="jumpToLaber";
    /**下拉刷新标志*/
    private static final String REFRESH = "1";
    /**加载更多标志*/
    private static final String LOAD = "2";
    /**
     * Bundle keys under which newInstance stores its three strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String mParam1;
    private String mParam2;
    private String mParam3;

    private BaseActivity context;
    /**根布局*/
    private View view;
    /**分享按钮*/
    private TextView shareButton;
    private RelativeLayout topLayout;
    private LinearLayout cityLayout;
    /**作者信息*/
    private List<Map<String, Object>> authorList = new ArrayList<>();
    /**搜索框*/
    private RelativeLayout index_search_rl;
    /**次级非内块频道数据*/
    private List<Map<String, Object>> channelList = new ArrayList<>();
    /**导航ViewPager*/
    private ViewPager viewPager;
    /**ViewPager适配器*/
    private MainPagerAdapter mainPagerAdapter;
    /**导航Bar*/
    private TabPagerIndicator tabPagerIndicator;
    /**顶部地区*/
    private TextView cityName;

    /**
     * Parsed form of mParam1. It stays null when mParam1 is blank, and in that case initData never
     * reads it.
     */
    Map<String, Object> mainChannelMap = null;

    /**
     * Index of the tab to show first, parsed from mParam2. initFragment selects it on both the
     * indicator and the pager.
     */
    int position=0;

    /**
     * Pages are added in the same order as channelList, so index i in both lists refers to the
     * same channel.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * Only two actions are handled here; any other action, including the area-changed and login
     * constants above, falls through both branches and does nothing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals(ACTION_AREA_CODE_REFRESHED)){
                updateAreaName();
                //此方法更新全部
                RefreshData();
            }
            /**在顶部栏点击劳务直接跳到相应的位置*/
            else if(action.equals(JUMP_TO_LABER)){
                String msg = intent.getStringExtra("jumpTo");
                // The loop does not stop at a match, so if several channels share a key the last
                // one is selected. If nothing matches, the current tab stays as it is.
                for(int i=0;i<channelList.size();i++){
                    String idStr = StringHelper.convertToString(channelList.get(i)
                            .get("CHANNEL_KEY"));
                    if(idStr.equals(msg)){
                        tabPagerIndicator.scrollToPosition(i);
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        }
    };

    /**
     * The framework re-creates fragments through this no-argument constructor, so all state has to
     * arrive through the arguments set in newInstance.
     */
    public SubIndexNewFragment() {
        // Required empty public constructor
    }

    /**
     *
     * @param param1 兄弟项页面参数
     * @param param2 选中的页面数
     * @param param3 页面位置
     * @return A new instance of fragment SubIndexNewFragment.
     */
    public static SubIndexNewFragment newInstance(String param1, String param2,String param3) {
        // The values go into the arguments Bundle rather than into fields, so they survive when
        // the system re-creates the fragment.
        SubIndexNewFragment fragment = new SubIndexNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three params stay null. initData then leaves channelList empty,
        // and position comes from converting a null string.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_ attributes have no parent to
        // apply to.
        view=inflater.inflate(R.layout.fragment_sub_index_layout, null);
        // The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        // setPageSlidingTab and updateAreaName both rely on this reference.
        context = (BaseActivity) getActivity();
        initData();
        initView();
        initFragment();
        return  view;
    }

    /**
     * 初始化数据
     */
    private  void initData(){

        // channelList changes only when mParam1 is non-blank and parses to a map with a
        // "subChannel" list; otherwise it stays the empty list and initFragment shows the error
        // toast.
        if(StringHelper.isNotBlank(mParam1)){
            mainChannelMap = JSONUtil.readJsonMapObject(mParam1);
            if(mainChannelMap.get("subChannel") instanceof List){
                channelList = (List<Map<String, Object>>) mainChannelMap.get("subChannel");
            }
        }
        // Runs even when mParam1 is blank, so position is set whether or not any channels were
        // parsed.
        position = StringHelper.convertToInt(mParam2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 加载控件
     */
    private void initView() {
        topLayout = (RelativeLayout) view.findViewById(R.id.indextop);
        shareButton  =(TextView) view.findViewById(R.id.shareButton);

        shareButton.setVisibility(View.GONE);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        tabPagerIndicator = (TabPagerIndicator) view.findViewById(R.id.tabPagerIndicator);
        // Styling converts dp using context, so onCreateView must assign context before initView
        // runs.
        setPageSlidingTab();
    }

    /**
     * 设置导航栏样式
     */
    private void setPageSlidingTab() {

        tabPagerIndicator.setDividerColor(Color.WHITE);
        //透明
        tabPagerIndicator.setUnderlineColor(0x00ffffff);
        // Colors are ARGB ints. The leading 0xff alpha makes the indicator and the selected text
        // opaque, and the unselected text is an opaque grey.
        tabPagerIndicator.setIndicatorColor(0xfff85f48);
        tabPagerIndicator.setTextColor(0XFF999999);
        tabPagerIndicator.setTabSelectTextColor(0xfff85f48);
        tabPagerIndicator.setIndicatorHeight(DisplayUtil.dip2px(context, 3.0F));
        tabPagerIndicator
                .setIndicatorMode(TabPagerIndicator.IndicatorMode.MODE_WEIGHT_EXPAND_SAME);
    }

    /**
     *加载fragment
     *
     *
     * **/
    private void initFragment() {
        // Each page receives its channel serialized back to JSON plus its index as a string. For
        // example, the third channel gets "2" as its second argument.
        if (channelList.size() != 0) {
            for (int i = 0; i < channelList.size(); i++) {
                String str= JSONUtil.writeMapJSON(channelList.get(i));
                SubColumnNewFragment columnFragment=new SubColumnNewFragment();
                columnFragment =SubColumnNewFragment.newInstance(str,i+"","");
                fragmentList.add(columnFragment);
            }
            // The adapter copies both lists at this point, so later changes to channelList or
            // fragmentList do not reach it.
            mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager(),channelList, fragmentList);
            viewPager.setAdapter(mainPagerAdapter);
            // The limit equals the channel count, for example 5 for five channels. Once a page is
            // created it is kept alive while the user swipes between tabs.
            viewPager.setOffscreenPageLimit(channelList.size());
            tabPagerIndicator.setViewPager(viewPager);
            // The indicator is scrolled to the same index that the pager selects, so the
            // highlighted tab matches the visible page.
            tabPagerIndicator.scrollToPosition(position);
            viewPager.setCurrentItem(position);
        } else {
            // Reached when mParam1 was blank or had no subChannel list. No adapter is set in this
            // case, so the pager stays empty.
            Toast.makeText(context, "数据异常，请重新打开客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新fragment
     */
    private void RefreshData(){
        // Needs the mainPagerAdapter created by initFragment, which exists only when channels were
        // found. notifyDataSetChanged works together with getItemPosition returning POSITION_NONE,
        // so the pager drops every page and asks getItem for it again.
        viewPager.removeAllViewsInLayout();
        fragmentList.clear();
        mainPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Serves pages from its own copies of the channel list and the page list. Tab titles come from
     * each channel's CHANNEL_NAME.
     */
    public class MainPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentManager fm;
        private List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
        private List<Fragment> fragments = new ArrayList<Fragment>();

        public MainPagerAdapter(FragmentManager fm,
                                List<Map<String, Object>> tabs, List<Fragment> fragments) {
            super(fm);
            this.columns.addAll(tabs);
            this.fragments.addAll(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem and getCount stay in range only while both copied lists have the same
            // length. initFragment ensures this by building exactly one page per channel.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public int getItemPosition(Object object) {
            //注意：notifyDataSetChanged只能在POSITION_NONE的时候才能动态的改变它的页面，所以我们必须要绕过这个限制
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return StringHelper.convertToString(columns.get(position)
                    .get("CHANNEL_NAME"));
        }
    }

    /**
     * 更新地区名称
     */
    public void updateAreaName() {
        // This screen's top bar has no area label, so cityName stays unassigned here.
        if (cityName != null) {
            cityName.setText(context.getAreaName());
        }
    }

    public void autoExpand() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
