/*
 * Shows a full-screen popup listing channels, where each row has a round icon, a name and its own
 * vertical list of sub-channels. The caller builds it with an activity and an anchor view, fills
 * it through setChannelList, registers a ListItemClickListener, then shows it with showLocation or
 * showAsDropDown. mainList is shared by reference with MyRecyclerAdapter, so new data is copied
 * into it in place and the adapter is only notified. Tapping a main row reports that row's map.
 * Tapping a sub row reports the parent row's map plus the sub index. Tapping clickTv dismisses the
 * popup.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

@SuppressLint("ViewConstructor")
public class LeftPopuWin extends PopupWindow{

    // 分类列表容器
    RecyclerView class_rv;
    /**
     * Supplies the inflater service and is the Glide lifecycle owner for the row icons.
     */
    private BaseActivity context;
    private LayoutInflater inflater = null;
    /**
     * showLocation passes this view to showAtLocation, so it must already be attached to a window
     * when the popup is shown.
     */
    private View view = null; //用于得到parent
    private View layout = null; // 频道列表界面
    TextView clickTv;
    /**
     * The outer adapter holds this same list object, so it is cleared and refilled rather than
     * replaced.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    private MyRecyclerAdapter myRecyclerAdapter;
    /**
     * May stay null; both adapters check it at click time, so clicks before setListener do
     * nothing.
     */
    private ListItemClickListener listener ;

    public LeftPopuWin(BaseActivity context,View view) {
        this.context=context;
        this.view=view;
        onCreate();
    }

    /**
     * Called once from the constructor. Because the layout is inflated with a null root, its root
     * layout_* attributes are dropped and the popup size comes from setWidth and setHeight below.
     */
    public void onCreate() {
        // A focusable popup receives key events such as Back while it is shown.
        setFocusable(true);
        inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.index_left_popu_win_layout, null);
        setContentView(layout);
        layout.setFocusableInTouchMode(true);
        clickTv = (TextView)layout.findViewById(R.id.clickTv);
        class_rv =(RecyclerView)layout.findViewById(R.id.class_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        class_rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        clickTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                LeftPopuWin.this.dismiss();
            }
        });

        // MATCH_PARENT in both directions makes the popup cover its parent window.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        update();
        setOutsideTouchable(false);
    }

    public void showLocation() {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The first call creates the adapter over mainList and attaches it; later calls only notify.
     * For example, calling with 3 maps and then 5 leaves the adapter reporting 5 items. The list
     * must not be null, because addAll would throw.
     */
    public void setChannelList(List<Map<String,Object>> list){
        mainList.clear();
        mainList.addAll(list);
        if(myRecyclerAdapter==null){
            myRecyclerAdapter=new MyRecyclerAdapter(context,mainList);
            class_rv.setAdapter(myRecyclerAdapter);
        }else {
            myRecyclerAdapter.notifyDataSetChanged();
        }
    }

    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {
        //创建数据源
        private List<Map<String, Object>> mDatas;
        private LayoutInflater inflater;
        private Context mContext;

        public MyRecyclerAdapter(Context context, List<Map<String, Object>> data) {
            mContext = context;
            mDatas = data;
            inflater = LayoutInflater.from(mContext);

        }

        @Override
        public int getItemCount() {
            //返回item数目
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout btn;
            ImageView main_class_img;
            TextView main_class_tv;
            RecyclerView sub_class_rv;
            RelativeLayout main_class_rl;

            public MyViewHolder(View view) {
                super(view);
                btn=(RelativeLayout)view.findViewById(R.id.btn);
                main_class_rl=(RelativeLayout)view.findViewById(R.id.main_class_rl);
                main_class_img=(ImageView)view.findViewById(R.id.main_class_img);
                main_class_tv=(TextView)view.findViewById(R.id.main_class_tv);
                sub_class_rv =(RecyclerView)view.findViewById(R.id.sub_class_rv);
                // Each holder needs its own LinearLayoutManager, since a layout manager can be
                // attached to only one RecyclerView.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                sub_class_rv.setLayoutManager(layoutManager);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each row map is read through the keys CHANNEL_IMG, CHANNEL_NAME and subChannel.
            final Map<String, Object> map = mDatas.get(position);
            // The icon is loaded with the activity as the Glide owner and cropped to a circle.
            // default_photo is shown while loading and if the load fails.
            Glide.with(context).load(StringHelper.convertToString(map.get("CHANNEL_IMG"))).placeholder(R.drawable.default_photo).
                    error(R.drawable.default_photo).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.main_class_img);
            holder.main_class_tv.setText(StringHelper.convertToString(map.get("CHANNEL_NAME")));
            // This is an unchecked cast: a subChannel value that is not a List throws
            // ClassCastException here.
            List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("subChannel");
            // When subChannel is null or empty the sub list is cleared, so a recycled holder does
            // not keep the sub list of whatever row it showed before.
            if(list!=null&&list.size()!=0){
                // A new sub adapter is built on every bind and captures this row's map, so sub
                // clicks report the parent channel.
                SubRecyclerAdapter subRecyclerAdapter=new SubRecyclerAdapter(context,list,map);
                holder.sub_class_rv.setAdapter(subRecyclerAdapter);
            }else{
                holder.sub_class_rv.setAdapter(null);
            }

            //主分类被点击
            holder.main_class_rl.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.mainItemClick(map);
                    }
                }
            });
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = inflater.inflate(R.layout.index_left_popu_win_item_layout, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }



    }

    public class SubRecyclerAdapter extends RecyclerView.Adapter<SubRecyclerAdapter.MyViewHolder> {
        //创建数据源
        private List<Map<String, Object>> mDatas;
        /**
         * This is the parent row whose subChannel list is mDatas; it is passed back unchanged on
         * every sub click.
         */
        Map<String, Object> mainMap;
        private LayoutInflater inflater;
        private Context mContext;

        public SubRecyclerAdapter(Context context, List<Map<String, Object>> data,Map<String, Object> mainMap) {
            mContext = context;
            mDatas = data;
            this.mainMap=mainMap;
            inflater = LayoutInflater.from(mContext);

        }

        @Override
        public int getItemCount() {
            //返回item数目
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
             TextView sub_class_tv;

            public MyViewHolder(View view) {
                super(view);
                sub_class_tv=(TextView)view.findViewById(R.id.sub_class_tv);
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Map<String, Object> map= mDatas.get(position);
            holder.sub_class_tv.setText(StringHelper.convertToString(map.get("CHANNEL_NAME")));
            // position indexes mainMap's subChannel list; tapping the third sub row calls
            // subItemClick(mainMap, 2).
            holder.sub_class_tv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                       listener.subItemClick(mainMap,position);
                    }
                }
            });
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.index_left_popu_win_sub_item_layout, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }



    }

    /**
     * 重写showAsDropDown方法
     * API 24 上将弹窗高度设为锚点下方的屏幕高度后再显示
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Only on API 24 is the height replaced by the screen space below the anchor. For example,
        // a 1920 px display with the anchor's visible bottom at 300 gives a height of 1620. The
        // new height persists for later shows.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Implemented by the host to react to selections; neither callback dismisses the popup.
     */
    public interface ListItemClickListener{
        //主列表点击
        void mainItemClick(Map<String, Object> mainMap);

        //子列表点击
        void subItemClick(Map<String, Object> mainMap,int position);
    }

    /**
     * Passing null turns click reporting off again.
     */
    public void setListener(ListItemClickListener listener){
        this.listener=listener;
    }
}
