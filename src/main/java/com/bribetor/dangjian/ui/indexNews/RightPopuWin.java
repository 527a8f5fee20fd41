/*
 * Shows a full-screen side popup with the user's avatar and nickname, plus entries for favourites
 * and settings. The constructor calls onCreate, which inflates and binds the views, fills the user
 * details through setInfo, and wires the click handlers. The favourites and settings handlers
 * check the network first and the login state second. The popup is dismissed only when it moves on
 * to another screen or to login from the user entry. User details are read when setInfo runs, so
 * it must be called again to reflect a later login.
 */
package com.bribetor.dangjian.ui.indexNews;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.user.MyFavouriteActivity;
import com.bribetor.dangjian.ui.user.SettingActivity;
import com.bribetor.dangjian.util.NetworkHelper;
import com.bribetor.dangjian.util.StringHelper;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

@SuppressLint("ViewConstructor")
public class RightPopuWin extends PopupWindow{

    /**
     * Source of the user data (getHeadImg, getUserNick, getUserAccount, getUserId_2), of the login
     * and network prompts, and the starter of the next activities.
     */
    private BaseActivity context;
    private LayoutInflater inflater = null;
    private View view = null; //用于得到parent
    private View layout = null;
    private TextView clickTv;
    private RelativeLayout settingFrame;
    private RelativeLayout shoucangFrame;
    private RelativeLayout userFrame;
    private ImageView userHeadImg;
    private TextView userNickTv;

    public RightPopuWin(BaseActivity context,View view) {
        this.context=context;
        this.view=view;
        onCreate();
    }

    public void onCreate() {
        setFocusable(true);
        inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.index_right_popu_win_layout, null);
        setContentView(layout);
        layout.setFocusableInTouchMode(true);
        clickTv = (TextView)layout.findViewById(R.id.clickTv);
        userHeadImg = (ImageView)layout.findViewById(R.id.user_head_img);
        userNickTv = (TextView)layout.findViewById(R.id.user_nick_tv);
        shoucangFrame = (RelativeLayout)layout.findViewById(R.id.shoucang_frame);
        settingFrame = (RelativeLayout)layout.findViewById(R.id.setting_frame);
        userFrame = (RelativeLayout)layout.findViewById(R.id.user_frame);
        // Must be set before the popup is shown for the animation to apply.
        this.setAnimationStyle(R.style.rightPopAnimationRightFade);
        // This runs after the view lookups above because it writes into userHeadImg and
        // userNickTv.
        setInfo();
        clickTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                RightPopuWin.this.dismiss();
            }
        });
        // This acts only when getUserId_2 is blank: it opens login and dismisses. A logged-in tap
        // does nothing.
        userFrame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //个人信息
                if(StringHelper.isBlank(context.getUserId_2())){
                    context.toLogin(context);
                    RightPopuWin.this.dismiss();
                }
            }
        });
        // On a network or login failure, the handler returns after the prompt and the popup stays
        // open. It is dismissed only after MyFavouriteActivity starts.
        shoucangFrame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //我的收藏
                if(!NetworkHelper.isConnected(context)){
                    context.setNetConnection(context);
                    return;
                }
                if(StringHelper.isBlank(context.getUserId_2())){
                    context.toLogin(context);
                    return;
                }
                Intent intent=new Intent(context, MyFavouriteActivity.class);
                context.startActivity(intent);
                RightPopuWin.this.dismiss();
            }
        });
        // Uses the same network-then-login guard as favourites, then opens SettingActivity.
        settingFrame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //设置
                if(!NetworkHelper.isConnected(context)){
                    context.setNetConnection(context);
                    return;
                }
                if(StringHelper.isBlank(context.getUserId_2())){
                    context.toLogin(context);
                    return;
                }
                Intent intent=new Intent();
                intent.setClass(context,SettingActivity.class);
                context.startActivity(intent);
                RightPopuWin.this.dismiss();
            }
        });
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        update();
        setOutsideTouchable(false);
    }


    /**
     * The login state is decided by getUserId_2, not by the nickname. For example, a logged-in
     * user with a blank nickname sees getUserAccount, and a logged-out user sees the login prompt
     * text.
     */
    public void setInfo(){
        //加载用户头像
        String headImgSrc=context.getHeadImg();
        if(StringHelper.isNotBlank(headImgSrc)){
            Glide.with(context).load(headImgSrc).placeholder(R.drawable.user_photo_default).
                    error(R.drawable.user_photo_default).bitmapTransform(new CropCircleTransformation(context)).
                    into(userHeadImg);
        }else {
            // A blank URL still goes through Glide so the default picture gets the same circle
            // crop.
            Glide.with(context).load(R.drawable.user_photo_default).
                    bitmapTransform(new CropCircleTransformation(context)).into(userHeadImg);
        }
        //显示用户昵称
        String userNick=context.getUserNick();
        if(StringHelper.isNotBlank(context.getUserId_2())){
            if(StringHelper.isNotBlank(userNick)){
                userNickTv.setText(userNick);
            }else {
                userNickTv.setText(context.getUserAccount());
            }
        }else {
            userNickTv.setText("请登录");
        }

    }

    /**
     * Pins the popup to the bottom of the window that holds the constructor's view.
     */
    public void showLocation() {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }



    /**
     * 重写showAsDropDown方法
     * API 24 上将弹窗高度设为屏幕高度后再显示
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Only on API 24 is the height set to the full display height in pixels, whatever the
        // anchor's position. On a 1920 px display the popup is 1920 px tall. This differs from
        // LeftPopuWin, which subtracts the anchor's bottom edge.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // 获取屏幕的高
            int h = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

}
