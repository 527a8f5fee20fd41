/*
 * Runs a multi-step phone login screen as a small state machine. The nextType field names the
 * current step, and each toXxx method rebuilds the visible rows, hints and button labels for that
 * step. The shared leftBtn and rightBtn handlers branch on nextType to check the input, then move
 * back or call IcityClient; those callbacks choose the next step or finish the activity.
 * Third-party sign-in goes through ShareSDK. Its results are posted to mHandler before otherLogin
 * runs, and a returned account without a mobile number continues through the improve-mobile and
 * update-mobile steps, which read userInfoMap. One TimeCount per code type limits how often a new
 * code is requested.
 */
package com.bribetor.dangjian.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.app.H5ViewActivity;
import com.bribetor.dangjian.util.Constants;
import com.bribetor.dangjian.util.MD5Util;
import com.bribetor.dangjian.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆、注册界面
 */
public class LoginActivity extends BaseActivity implements OnClickListener{
	// 登录
	private final static String LOGIN_INPUT_MOBILE = "login_input_mobile";
	/**
	 * Step names held in nextType. Each toXxx method sets exactly one of them, and the leftBtn,
	 * rightBtn, centerTipTv and resendTv handlers compare nextType against these values to decide
	 * what to do.
	 */
	private final static String LOGIN_INPUT_PSW = "login_input_psw";
	private final static String LOGIN_REGISTER = "login_register";
	private final static String LOGIN_FAST_LOGIN = "login_fast_login";
	private final static String LOGIN_FORGET_PSW = "login_forget_psw";
	private final static String IMPROVE_MOBILE = "improve_mobile";
	private final static String UPDATE_MOBILE = "update_mobile";
	// 登陆
	public static final String LOGIN_TYPE_FAST = "00A";
	/**
	 * Login-type argument passed to UserLogin. In userLogin, only LOGIN_TYPE_PSW causes the
	 * password to be hashed before it is sent.
	 */
	public static final String LOGIN_TYPE_PSW = "00B";
	public static final String LOGIN_TYPE_OTHER = "00C";
	// 获取验证码
	public static final String GET_VERCODE_TYPE_LOGIN = "00A";
	/**
	 * Code-type argument for getVerCode and CheckVerCode. These strings share values with the
	 * login types but go to different server calls. In getVerCode's onSuccess, each code type maps
	 * to one step and one TimeCount.
	 */
	public static final String GET_VERCODE_TYPE_REGIST = "00B";
	public static final String GET_VERCODE_TYPE_CHANGE_PSW = "00C";
	public static final String GET_VERCODE_TYPE_UPDATE_MOBILE = "00D";
	// 其他登录成功之后发送的广播
	public final static String OTHER_LOGIN_SUCCESS = "other_login_success";
	/**
	 * Sent by sendLoginBroadcast only when a user id is stored, so leaving the screen without
	 * logging in sends nothing.
	 */
	public final static String ACTION_LOGIN_REFRESHED = "action_login_refreshed";

	/**
	 * The animated card that holds every step. It is scaled in by showLoginContextRl and scaled
	 * out by hideLogin or by cancel on the first step.
	 */
	private RelativeLayout loginContentRl;
	private RelativeLayout loginTipRl;
	private RelativeLayout mobileShowRl;
	private RelativeLayout vercodeRl;
	private RelativeLayout pswRl;
	private TextView mobileTv;
	private TextView firstLine;
	private TextView resendTv;
	private TextView timerTv;
	private TextView secondLine;
	
	private TextView centerTipTv;
	private TextView leftBtn;
	private TextView rightBtn;

	private EditText mobileEt;
	private EditText vercodeEt;
	private EditText passwordEt;

	private ImageView pswVisibleBt;

	private TextView fastLoginTv;
	private TextView forgetPswTv;

	/**
	 * Empty until toInputMobile runs at the end of initView. While it is empty, none of the click
	 * handlers' branches match, so taps do nothing.
	 */
	private String nextType = "";
	/**
	 * Read from mobileEt when rightBtn is pressed on the input-mobile or improve-mobile step.
	 * Later steps hide mobileEt, so they reuse this value for display, code requests and login.
	 */
	private String mobile = "";
	/**
	 * Flipped by the eye button. setPswVisibleOrNo also writes it, so when a step resets
	 * visibility the next tap starts from the hidden state.
	 */
	private boolean pswIsShow = false;

	private BaseActivity context;
	/**
	 * Created lazily on the first successful code request of each type and then reused. Calling
	 * start() again restarts the 60-second countdown from the beginning.
	 */
	private TimeCount registerVercodeTimer;
	private TimeCount fastLoginVercodeTimer;
	private TimeCount forgetPswVercodeTimer;
	private TimeCount inproveVercodeTimer;
	/**
	 * Set to true by TimeCount.onFinish and to false when a new code is sent. A null timer or a
	 * true flag means a fresh code must be requested. Otherwise the step is reopened while its
	 * countdown keeps running. For example, tapping fast login with 20 seconds left only calls
	 * toFastLogin.
	 */
	private boolean registerIsFinish = false;
	private boolean fastLoginIsFinish = false;
	private boolean forgetPswIsFinish = false;
	private boolean inproveIsFinish = false;

	/**
	 * Compared with H5ViewActivity.JUMP_FROM in sendLoginBroadcast. Because the constant's equals
	 * is called on it, a missing extra (null) never matches.
	 */
	private String from = "";
	private TextView background_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new_layout);
		context = this;
		from = getIntent().getStringExtra("from");
		initView();
	}

	/**
	 * Binds the views and installs all listeners, then enters the input-mobile step and plays the
	 * card's entrance animation. The rightBtn listener is set before toInputMobile greys the
	 * button. setOnClickListener marks a view clickable, so doing this in the other order would
	 * undo the disabled state.
	 */
	private void initView() {
		loginContentRl = (RelativeLayout) findViewById(R.id.login_content_rl);
		
		mobileShowRl = (RelativeLayout) findViewById(R.id.mobile_show_rl);
		vercodeRl = (RelativeLayout) findViewById(R.id.vercode_rl);
		pswRl = (RelativeLayout) findViewById(R.id.psw_rl);
		
		mobileTv = (TextView) findViewById(R.id.mobile_tv);
		firstLine = (TextView) findViewById(R.id.first_line);
		resendTv = (TextView) findViewById(R.id.resend_tv);
		timerTv = (TextView) findViewById(R.id.timer_tv);
		secondLine = (TextView) findViewById(R.id.second_line);
		
		leftBtn = (TextView) findViewById(R.id.leftBt);
		rightBtn = (TextView) findViewById(R.id.rightBt);
		
		mobileEt = (EditText) findViewById(R.id.mobile_et);
		vercodeEt = (EditText) findViewById(R.id.vercode_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		
		pswVisibleBt = (ImageView) findViewById(R.id.visible_btn);
		// Starts with the closed-eye image to match passwordEt starting masked.
		pswVisibleBt.setBackgroundResource(R.drawable.login_visible);
		
		loginTipRl = (RelativeLayout) findViewById(R.id.login_tip_rl);
		fastLoginTv = (TextView) findViewById(R.id.fast_login_tv);
		forgetPswTv = (TextView) findViewById(R.id.forget_psw_tv);
		
		centerTipTv = (TextView) findViewById(R.id.center_tip_tv);
		
		thirdLoginRl = (RelativeLayout) findViewById(R.id.third_login_rl);
		loginWeixinLayout = (RelativeLayout) findViewById(R.id.login_weixin_layout);
		loginQQLayout = (RelativeLayout) findViewById(R.id.login_qq_layout);
		loginWeiBoLayout = (RelativeLayout) findViewById(R.id.login_weibo_layout);
		
		background_tv = (TextView) findViewById(R.id.background_tv);
		
		loginWeixinLayout.setOnClickListener(this);
		loginQQLayout.setOnClickListener(this);
		loginWeiBoLayout.setOnClickListener(this);
		// Tapping outside the third-party panel brings the login card back.
		background_tv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showLoginContextRl();
			}
		});
	
		pswVisibleBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pswIsShow = !pswIsShow;
				setPswVisibleOrNo(pswIsShow);
			}
		});

		mobileEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables rightBtn once the field holds more than 10 characters. A 10-character
				// entry stays grey, and typing an 11th character turns the button orange and
				// clickable.
				if (s.length() <= 10) {
					setRightBtnLightOrGay(false);
				} else {
					setRightBtnLightOrGay(true);
				}
			}
		});

		passwordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Password rule for the button: fewer than 6 characters disables it. This watcher
				// runs in every step, so editing any field can change the one shared button.
				if (s.length() < 6) {
					setRightBtnLightOrGay(false);
				} else {
					setRightBtnLightOrGay(true);
				}
			}
		});

		vercodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Applies only when the password row is hidden (fast login and update mobile).
				// Then a code of 4 or more characters enables the button. In the register and
				// forget-password steps, the password watcher decides instead.
				if (pswRl.getVisibility() == View.GONE) {
					if (s.length() < 4) {
						setRightBtnLightOrGay(false);
					} else {
						setRightBtnLightOrGay(true);
					}
				}
			}
		});

		// Main forward action. It is reachable only while setRightBtnLightOrGay has left the
		// button clickable, and it branches on the current step.
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 输入手机号码
				if (LOGIN_INPUT_MOBILE.equals(nextType)) {
					mobile = mobileEt.getText().toString();
					if (StringHelper.isBlank(mobile)) {
						Toast.makeText(context, "请输入手机号码", Toast.LENGTH_LONG)
								.show();
					} else if (mobile.startsWith("111111111")) {
						CheckUserIsExit(mobile);
					} else if (!StringHelper.isMobileNumber(mobile)) {
						Toast.makeText(context, "手机号码格式错误", Toast.LENGTH_LONG)
								.show();
					} else {
						CheckUserIsExit(mobile);
					}
				}
				// 输入登录密码
				else if (LOGIN_INPUT_PSW.equals(nextType)) {
					// Hides the soft keyboard before a dialog or toast appears.
					hideCommentInput();
					String psw = passwordEt.getText().toString();
					if (StringHelper.isBlank(psw)) {
						Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG)
								.show();
						passwordEt.requestFocus();
					} else {
						// Passes the plain password. userLogin hashes it for this login type, and
						// the code argument stays empty.
						userLogin(LOGIN_TYPE_PSW, mobile, psw, "");
					}
				}
				// 注册
				else if (LOGIN_REGISTER.equals(nextType)) {
					hideCommentInput();
					String vercode = vercodeEt.getText().toString();
					String psw = passwordEt.getText().toString();
					if (StringHelper.isBlank(vercode)) {
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG)
								.show();
						vercodeEt.requestFocus();
					} else if (StringHelper.isBlank(psw)) {
						Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG)
								.show();
						passwordEt.requestFocus();
					} else {
						// Registration is not sent from here. CheckVerCode first validates the
						// code, and only on success does it call UserReg with the same password.
						CheckVerCode(mobile, psw, vercode,
								GET_VERCODE_TYPE_REGIST);
					}
				}
				// 快速登录
				else if (LOGIN_FAST_LOGIN.equals(nextType)) {
					hideCommentInput();
					String vercode = vercodeEt.getText().toString();
					if (StringHelper.isBlank(vercode)) {
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG)
								.show();
						vercodeEt.requestFocus();
					} else {
						// Code login sends an empty password, and the server checks the code.
						userLogin(LOGIN_TYPE_FAST, mobile, "", vercode);
					}
				}
				// 忘记密码
				else if (LOGIN_FORGET_PSW.equals(nextType)) {
					hideCommentInput();
					String vercode = vercodeEt.getText().toString();
					String psw = passwordEt.getText().toString();
					if (StringHelper.isBlank(vercode)) {
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG)
								.show();
						vercodeEt.requestFocus();
					} else if (StringHelper.isBlank(psw)) {
						Toast.makeText(context, "请输入新密码", Toast.LENGTH_LONG)
								.show();
						passwordEt.requestFocus();
					} else {
						// The new password travels with the code into CheckVerCode, which calls
						// changePsw after the code is accepted.
						CheckVerCode(mobile, psw, vercode,
								GET_VERCODE_TYPE_CHANGE_PSW);
					}
				}
				// 完善手机号码
				else if (IMPROVE_MOBILE.equals(nextType)) {
					// Stores the new number in mobile. A successful GET_VERCODE_TYPE_UPDATE_MOBILE
					// request then moves to the UPDATE_MOBILE step, where saveUserInfo sends this
					// number.
					mobile = mobileEt.getText().toString();
					if (StringHelper.isBlank(mobile)) {
						Toast.makeText(context, "请输入手机号码", Toast.LENGTH_LONG)
								.show();
					} else if (!StringHelper.isMobileNumber(mobile)) {
						Toast.makeText(context, "手机号码格式错误", Toast.LENGTH_LONG)
								.show();
					} else {
						getVerCode(mobile, GET_VERCODE_TYPE_UPDATE_MOBILE);
					}
				}
				// 完善资料
				else if (UPDATE_MOBILE.equals(nextType)) {
					hideCommentInput();
					String vercode = vercodeEt.getText().toString();
					if (StringHelper.isBlank(vercode)) {
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG)
								.show();
						vercodeEt.requestFocus();
					} else {
						// saveUserInfo reads userInfoMap. That field is filled by otherLogin,
						// which is the only path into this step.
						saveUserInfo(vercode);
					}
				}
			}
		});

		// Back navigation. On the first step it cancels the screen. Password and register go back
		// to phone input, fast login and forget password go back to the password step, and
		// update-mobile goes back to improve-mobile.
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消
				if (LOGIN_INPUT_MOBILE.equals(nextType)) {
					hideCommentInput();
					// finish is deferred to the end of the scale-out so the animation is seen.
					// overridePendingTransition(0, 0) then suppresses the default window
					// transition.
					Animation as = AnimationUtils.loadAnimation(context,
							R.anim.scale_out);
					as.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							loginContentRl.setVisibility(View.GONE);
							sendLoginBroadcast();
							finish();
							overridePendingTransition(0, 0);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					loginContentRl.startAnimation(as);

				}
				// 返回
				else if (LOGIN_INPUT_PSW.equals(nextType)) {
					toInputMobile();

				}
				// 返回
				else if (LOGIN_REGISTER.equals(nextType)) {
					toInputMobile();

				}
				// 返回
				else if (LOGIN_FAST_LOGIN.equals(nextType)) {
					toInputPsw();

				}
				// 返回
				else if (LOGIN_FORGET_PSW.equals(nextType)) {
					toInputPsw();

				}
				// 完善手机号码返回
				else if (IMPROVE_MOBILE.equals(nextType)) {
					toInputMobile();
				}
				// 完善资料的返回
				else if (UPDATE_MOBILE.equals(nextType)) {
					toImproveMobile();
				}
			}
		});

		fastLoginTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests a new code only if no fast-login code was sent yet or its countdown has
				// ended. Otherwise it reopens the step with the earlier code still valid.
				if (fastLoginVercodeTimer == null || fastLoginIsFinish) {
					getVerCode(mobile, LoginActivity.GET_VERCODE_TYPE_LOGIN);
				} else {
					toFastLogin();
				}
			}
		});

		forgetPswTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as fast login, using the forget-password timer and flag.
				if (forgetPswVercodeTimer == null || forgetPswIsFinish) {
					getVerCode(mobile, LoginActivity.GET_VERCODE_TYPE_CHANGE_PSW);
				} else {
					toForgetPsw();
				}
			}
		});

		centerTipTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the phone-input step reacts to this tip. It hides the card and shows the
				// third-party buttons.
				if (LOGIN_INPUT_MOBILE.equals(nextType)) {
					hideLogin();
				} else if (LOGIN_INPUT_PSW.equals(nextType)) {

				} else if (LOGIN_REGISTER.equals(nextType)) {

				}
			}
		});

		resendTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// resendTv appears only after the current step's countdown ends. It requests a
				// code of the type matching the step, and a successful request reopens the step
				// and restarts the timer.
				if (LOGIN_REGISTER.equals(nextType)) {
					getVerCode(mobile, LoginActivity.GET_VERCODE_TYPE_REGIST);
				} else if (LOGIN_FAST_LOGIN.equals(nextType)) {
					getVerCode(mobile,LoginActivity.GET_VERCODE_TYPE_LOGIN);
				} else if (LOGIN_FORGET_PSW.equals(nextType)) {
					getVerCode(mobile,LoginActivity.GET_VERCODE_TYPE_CHANGE_PSW);
				} else if (UPDATE_MOBILE.equals(nextType)) {
					getVerCode(mobile,LoginActivity.GET_VERCODE_TYPE_UPDATE_MOBILE);
				}
			}
		});
		// Sets the first step before the entrance animation, so the card appears with phone input
		// already configured.
		toInputMobile();
		showLoginContextRl();
	}
	@Override
	public void onClick(View v) {
		// Each third-party button shows the loading dialog and initializes ShareSDK. It then asks
		// the chosen platform for the user's profile, with pfListen receiving the result. The
		// dialog stays open until mHandler or otherLogin dismisses it.
		switch(v.getId()){
			case R.id.login_weixin_layout:
				startLoadingDialog(context,getResources().getString(R.string.login_msg));
				ShareSDK.initSDK(context);
				Platform weChat= ShareSDK.getPlatform(context, Wechat.NAME);
				weChat.setPlatformActionListener(pfListen);		
				weChat.showUser(null);
				break;
			case R.id.login_qq_layout:
				startLoadingDialog(context,getResources().getString(R.string.login_msg));
				ShareSDK.initSDK(context);
				Platform qq= ShareSDK.getPlatform(context, QQ.NAME);
				qq.setPlatformActionListener(pfListen);		
				qq.showUser(null);
				break;
			case R.id.login_weibo_layout:
				startLoadingDialog(context,getResources().getString(R.string.login_msg));
				ShareSDK.initSDK(context);
				Platform weibo= ShareSDK.getPlatform(context, SinaWeibo.NAME);
				weibo.setPlatformActionListener(pfListen);		
				weibo.showUser(null);
				break;
		}
	}

	// 第三方平台返回的用户资料
	private String userGender = "";
	private String userIcon = "";
	private String userId = "";
	private String userName = "";
	private String userAccount = "";

	// 监听登录事件回调
	public PlatformActionListener pfListen = new PlatformActionListener() {
		@Override
		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
			Message msg = new Message();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = plat;
			mHandler.sendMessage(msg);
		
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			// 获取用户信息
			if (action == Platform.ACTION_USER_INFOR) {
				PlatformDb platDB = plat.getDb(); // 获取平台数据DB
				userGender = platDB.getUserGender();
				userId=platDB.getUserId();
				userName=platDB.getUserName();
				// The account defaults to the platform user id. For WeChat it is replaced below by
				// unionid from the response map.
				userAccount=platDB.getUserId();
				accountType=platDB.getPlatformNname();
				System.out.println("获取到的userAccountType="+accountType);
				// The avatar key in the response differs per platform. Weibo is matched by the
				// literal name, while QQ and WeChat use their NAME constants.
				if("SinaWeibo".equals(accountType)){ //weibo登录
					userIcon= StringHelper.convertToString(res.get("avatar_large"));	
				} else if(QQ.NAME.equals(accountType)){//qq登录
					userIcon = StringHelper.convertToString(res.get("figureurl_qq_2")) ;				
				}else if(Wechat.NAME.equals(accountType)){//微信登录
					userIcon=StringHelper.convertToString(res.get("headimgurl"));
					userAccount=StringHelper.convertToString(res.get("unionid"));
				} 
				System.out.println(res);
				System.out.println("获取到的用户资料为：userGender:"+userGender+" userIcon:"+userIcon+" userId:"+userId+ " userName:"+userName+" userAccount:"+userAccount);
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = action;
				msg.obj = plat;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.arg2 = action;
				msg.obj = plat;
				mHandler.sendMessage(msg);
			}

		}

		@Override
		public void onCancel(Platform plat, int action) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = plat;
			mHandler.sendMessage(msg);
		}
	};
	/**
	 * Created as a field of the activity, so handleMessage runs on the main thread. That is where
	 * the UI and otherLogin work happens. Any arg1 other than 1, 2 or 3 only closes the dialog and
	 * toasts the action name from actionToString.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Platform obj = (Platform) msg.obj;
			String text = actionToString(msg.arg2);
			switch (msg.arg1) {
			case 1: {
				// 成功
				text = "";
				// The loading dialog is left open here. otherLogin's callbacks dismiss it.
				otherLogin();
			}
				break;
			case 2: {
				// 失败
				dismissLoadingDialog();
				text = "登录失败，请重试...";
			}
				break;
			case 3: {
				// 取消
				dismissLoadingDialog();
				text = "取消登录";
			}
				break;
			default:{
				dismissLoadingDialog();
			}
				break;
			}
			// Success clears text, so no toast appears for it.
			if(StringHelper.isNotBlank(text)){
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Platform name from PlatformDb. otherLogin sends it as the account type, and onComplete uses
	 * it to choose the avatar key.
	 */
	private String accountType = "";
	// 显示登录
	private void showLoginContextRl() {
		thirdLoginRl.setVisibility(View.GONE);
		loginWeixinLayout.setVisibility(View.INVISIBLE);
		loginQQLayout.setVisibility(View.INVISIBLE);
		loginWeiBoLayout.setVisibility(View.INVISIBLE);
		Animation as = AnimationUtils.loadAnimation(context, R.anim.scale_in);
		as.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				loginContentRl.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		loginContentRl.startAnimation(as);

	}

	// 隐藏登录，显示第三方登录
	private void hideLogin() {
		hideCommentInput();
		Animation as = AnimationUtils.loadAnimation(context, R.anim.scale_out);
		as.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				toThirdLoginRl();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		loginContentRl.startAnimation(as);
	}
	// 第三方登录
	private RelativeLayout thirdLoginRl;
	private RelativeLayout loginWeixinLayout;
	private RelativeLayout loginQQLayout;
	private RelativeLayout loginWeiBoLayout;
	/**
	 * Staggered reveal. WeChat fades in first, and at its end becomes visible and starts QQ's
	 * fade. QQ's end does the same for Weibo. Each view has its own Animation instance because
	 * each listener starts a different next step.
	 */
	private void toThirdLoginRl() {
		loginContentRl.setVisibility(View.GONE);
		thirdLoginRl.setVisibility(View.VISIBLE);
		Animation as = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
		final Animation as1 = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
		final Animation as2 = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
		as.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				loginWeixinLayout.setVisibility(View.VISIBLE);
				loginQQLayout.startAnimation(as1);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		as1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				loginQQLayout.setVisibility(View.VISIBLE);
				loginWeiBoLayout.startAnimation(as2);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		as2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				loginWeiBoLayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		loginWeixinLayout.startAnimation(as);
	}

	/**
	 * The phone text is kept when returning here. The button state is therefore recomputed from
	 * the current length, using the same more-than-10 rule as the watcher.
	 */
	private void toInputMobile() {
		nextType = LOGIN_INPUT_MOBILE;

		mobileShowRl.setVisibility(View.GONE);
		mobileEt.setVisibility(View.VISIBLE);
		mobileEt.requestFocus();
		firstLine.setVisibility(View.VISIBLE);
		vercodeRl.setVisibility(View.GONE);
		secondLine.setVisibility(View.GONE);
		pswRl.setVisibility(View.GONE);
		loginTipRl.setVisibility(View.VISIBLE);
		fastLoginTv.setVisibility(View.GONE);
		forgetPswTv.setVisibility(View.GONE);
		centerTipTv.setVisibility(View.VISIBLE);
		
		centerTipTv.setText("");
		leftBtn.setText("取消");
		rightBtn.setText("下一步");
		
		if (mobileEt.getText().length() <= 10) {
			setRightBtnLightOrGay(false);
		} else {
			setRightBtnLightOrGay(true);
		}
	}

	/**
	 * Clears and masks the password, and shows the fast-login and forget-password links under the
	 * field. The button stays grey until 6 characters are typed.
	 */
	private void toInputPsw() {
		nextType = LOGIN_INPUT_PSW;

		mobileShowRl.setVisibility(View.VISIBLE);
		pswRl.setVisibility(View.VISIBLE);
		mobileTv.setText(mobile);
		passwordEt.setText("");
		passwordEt.setHint("请输入登录密码");
		passwordEt.requestFocus();
		mobileEt.setVisibility(View.GONE);
		firstLine.setVisibility(View.GONE);
		vercodeRl.setVisibility(View.GONE);
		secondLine.setVisibility(View.GONE);
		loginTipRl.setVisibility(View.VISIBLE);
		fastLoginTv.setVisibility(View.VISIBLE);
		forgetPswTv.setVisibility(View.VISIBLE);
		centerTipTv.setVisibility(View.GONE);

		leftBtn.setText("返回");
		rightBtn.setText("登录");
		
		setRightBtnLightOrGay(false);
		setPswVisibleOrNo(false);
	}

	/**
	 * Shows both the code and password rows, with the countdown visible and resend hidden until
	 * the register timer finishes. The button is then enabled by the password watcher, since the
	 * code watcher ignores this step.
	 */
	private void toRegist() {
		nextType = LOGIN_REGISTER;

		mobileShowRl.setVisibility(View.VISIBLE);
		mobileTv.setText(mobile);
		pswRl.setVisibility(View.VISIBLE);
		passwordEt.setText("");
		passwordEt.setHint("设置登录密码");
		secondLine.setVisibility(View.VISIBLE);
		vercodeRl.setVisibility(View.VISIBLE);
		vercodeEt.setText("");
		vercodeEt.setFocusableInTouchMode(true);
		vercodeEt.requestFocus();
		resendTv.setVisibility(View.INVISIBLE);
		timerTv.setVisibility(View.VISIBLE);
		mobileEt.setVisibility(View.GONE);
		firstLine.setVisibility(View.GONE);
		loginTipRl.setVisibility(View.VISIBLE);
		fastLoginTv.setVisibility(View.GONE);
		forgetPswTv.setVisibility(View.GONE);
		centerTipTv.setVisibility(View.VISIBLE);
		centerTipTv.setText("密码为6到20位字符(字母 数字 下划线)");

		leftBtn.setText("返回");
		rightBtn.setText("注册并登录");
		
		setRightBtnLightOrGay(false);
		setPswVisibleOrNo(false);
	}

	/**
	 * Shows only the code row. Hiding loginTipRl also hides the two links and the tip text.
	 */
	private void toFastLogin() {
		nextType = LOGIN_FAST_LOGIN;

		mobileShowRl.setVisibility(View.VISIBLE);
		pswRl.setVisibility(View.GONE);
		mobileTv.setText(mobile);
		passwordEt.setText("");
		mobileEt.setVisibility(View.GONE);
		firstLine.setVisibility(View.GONE);
		secondLine.setVisibility(View.GONE);
		vercodeRl.setVisibility(View.VISIBLE);
		vercodeEt.setText("");
		vercodeEt.setFocusableInTouchMode(true);
		vercodeEt.requestFocus();
		resendTv.setVisibility(View.INVISIBLE);
		timerTv.setVisibility(View.VISIBLE);
		loginTipRl.setVisibility(View.GONE);
		
		leftBtn.setText("返回");
		rightBtn.setText("登录");
		
		setRightBtnLightOrGay(false);
	}

	// 完善手机号码
	private void toImproveMobile() {
		nextType = IMPROVE_MOBILE;

		showLoginContextRl();
		mobileShowRl.setVisibility(View.VISIBLE);
		mobileTv.setText("完善手机号码");
		mobileEt.setVisibility(View.VISIBLE);
		mobileEt.setText("");
		mobileEt.requestFocus();
		firstLine.setVisibility(View.GONE);
		pswRl.setVisibility(View.GONE);
		vercodeRl.setVisibility(View.GONE);
		secondLine.setVisibility(View.GONE);
		loginTipRl.setVisibility(View.GONE);
		
		leftBtn.setText("返回");
		rightBtn.setText("发送验证码");
		
		setRightBtnLightOrGay(false);
	}

	// 完善资料
	private void toUpdateMobile() {
		nextType = UPDATE_MOBILE;

		mobileShowRl.setVisibility(View.VISIBLE);
		pswRl.setVisibility(View.GONE);
		mobileTv.setText(mobile);
		passwordEt.setText("");
		mobileEt.setVisibility(View.GONE);
		firstLine.setVisibility(View.GONE);
		secondLine.setVisibility(View.GONE);
		vercodeRl.setVisibility(View.VISIBLE);
		vercodeEt.setText("");
		vercodeEt.setFocusableInTouchMode(true);
		vercodeEt.requestFocus();
		resendTv.setVisibility(View.INVISIBLE);
		timerTv.setVisibility(View.VISIBLE);
		loginTipRl.setVisibility(View.GONE);
		
		leftBtn.setText("返回");
		rightBtn.setText("保存");		
		
		setRightBtnLightOrGay(false);
	}

	/**
	 * Same layout as registration, but with a new-password hint. CheckVerCode routes the result to
	 * changePsw.
	 */
	private void toForgetPsw() {
		nextType = LOGIN_FORGET_PSW;

		mobileShowRl.setVisibility(View.VISIBLE);
		mobileTv.setText(mobile);
		pswRl.setVisibility(View.VISIBLE);
		passwordEt.setText("");
		passwordEt.setHint("请输入新密码");
		secondLine.setVisibility(View.VISIBLE);
		vercodeRl.setVisibility(View.VISIBLE);
		vercodeEt.setText("");
		vercodeEt.setFocusableInTouchMode(true);
		vercodeEt.requestFocus();
		resendTv.setVisibility(View.INVISIBLE);
		timerTv.setVisibility(View.VISIBLE);
		mobileEt.setVisibility(View.GONE);
		firstLine.setVisibility(View.GONE);
		loginTipRl.setVisibility(View.VISIBLE);
		fastLoginTv.setVisibility(View.GONE);
		forgetPswTv.setVisibility(View.GONE);
		centerTipTv.setVisibility(View.VISIBLE);
		centerTipTv.setText("密码为6到20位字符(字母 数字 下划线)");

		leftBtn.setText("返回");
		rightBtn.setText("完成并登录");
		
		setRightBtnLightOrGay(false);
		setPswVisibleOrNo(false);
	}

	/**
	 * 设置rightBtn颜色
	 * 
	 * @param flag
	 *            为true是设置为橙色
	 */
	private void setRightBtnLightOrGay(boolean flag) {
		if (flag) {
			rightBtn.setClickable(true);
			rightBtn.setTextColor(getResources().getColor(R.color.color_255_102_0));
		} else {
			rightBtn.setClickable(false);
			rightBtn.setTextColor(getResources().getColor(R.color.color_187_187_187));
		}
	}

	/**
	 * HideReturnsTransformationMethod shows the text as typed, and PasswordTransformationMethod
	 * masks it. The eye icon is switched to match.
	 */
	private void setPswVisibleOrNo(boolean mbDisplayFlg) {
		pswIsShow = mbDisplayFlg;
		if (mbDisplayFlg) {
			passwordEt.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			pswVisibleBt.setBackgroundResource(R.drawable.login_visible_hover);
		} else {
			passwordEt.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			pswVisibleBt.setBackgroundResource(R.drawable.login_visible);
		}

	}

	/**
	 * 隐藏输入法
	 */
	private void hideCommentInput() {
		// When nothing has focus, getCurrentFocus returns null and the resulting exception is
		// caught here, so the call does nothing.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					context.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检测用户是否存在，终端类型传2表示android
	 * 
	 * @param mobile
	 */
	public void CheckUserIsExit(final String mobile) {
		// Asks the server whether the number is registered. For existence "0" it opens the
		// password step. For "1" it requests a register code, or reopens registration if a
		// register countdown is still running. For res_code "1" it shows the server message. A
		// null result shows a network hint, and the dialog is always closed in finally.
		IcityClient.getInstance().checkUserExistence(mobile, context.getIMSI(),
				context.getIMEI(), "2", new MapResponseCallBack() {
					@Override
					public void onResponse(Map responseMap) {
						super.onResponse(responseMap);
					}

					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
					}

					@Override
					public void onStart() {
						startLoadingDialog(context, "正在检测用户状态,请稍候...");
					}

					@Override
					public void onFail(String msg) {
						dismissLoadingDialog();

					}

					@Override
					public void onSuccess(Map result) {
						try {
							if (result != null) {
								String resCode = StringHelper.convertToString(result.get("res_code"));
								String resMsg =  StringHelper.convertToString(result.get("res_msg"));
								if ("0".equals(resCode)) {
									String isExit = StringHelper.convertToString(result.get("existence"));
									if ("0".equals(isExit)) {
										// 弹出输入密码的页面
										toInputPsw();
									} else if ("1".equals(isExit)) {
										// 跳转到注册（获取验证码）的页面
										if (registerVercodeTimer == null
												|| registerIsFinish) {
											getVerCode(mobile, LoginActivity.GET_VERCODE_TYPE_REGIST);
										} else {
											toRegist();
										}
									}
								} else if ("1".equals(resCode)) {
									Toast.makeText(context,resMsg, Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(context,"请检查网络连接!",Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							dismissLoadingDialog();
						}

					}

				});
	}
	
	/**
	 * 获取手机验证码
	 * @param mobile 手机号码
	 * @param type 验证码类型(00A(快速登录的验证码)，00B(注册的验证码)，00C(找回密码的验证码)，00D(更新手机号码的验证码))
	 */
	public void getVerCode(final String mobile, final String type) {
		// On success, for each code type it clears the finish flag, switches to the matching step
		// (which shows timerTv), creates the timer once and restarts it. The update-mobile timer
		// is created after toUpdateMobile, so nextType is UPDATE_MOBILE and its ticks appear on
		// that step.
		IcityClient.getInstance().getVerCode(mobile, type,
				new MapResponseCallBack() {
					@Override
					public void onResponse(Map responseMap) {
						super.onResponse(responseMap);
					}

					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
						Toast.makeText(context,"出现异常，请联系客服", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						 startLoadingDialog(context, "验证码获取中,请稍候...");
					}

					@Override
					public void onFail(String msg) {
						dismissLoadingDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(Map result) {
						try {
							if (result != null) {
								// Any exception thrown while reading the result is caught below,
								// and finally still closes the dialog.
								String code = result.get("res_code").toString();
								if ("0".equals(code)) {// 获取验证码成功
									if (GET_VERCODE_TYPE_REGIST.equals(type)) {// 注册验证
										// 跳转到验证码界面
										registerIsFinish = false;
										toRegist();

										if (registerVercodeTimer == null) {
											registerVercodeTimer = new TimeCount(
													60000, 1000,
													LOGIN_REGISTER);
										}
										registerVercodeTimer.start();
									} else if (GET_VERCODE_TYPE_LOGIN
											.equals(type)) {// 快速登录
										fastLoginIsFinish = false;
										toFastLogin();
										if (fastLoginVercodeTimer == null) {
											fastLoginVercodeTimer = new TimeCount(
													60000, 1000,
													LOGIN_FAST_LOGIN);
										}
										fastLoginVercodeTimer.start();
									} else if (GET_VERCODE_TYPE_CHANGE_PSW
											.equals(type)) {// 忘记密码
										forgetPswIsFinish = false;
										toForgetPsw();
										if (forgetPswVercodeTimer == null) {
											forgetPswVercodeTimer = new TimeCount(
													60000, 1000,
													LOGIN_FORGET_PSW);
										}
										forgetPswVercodeTimer.start();
									} else if (GET_VERCODE_TYPE_UPDATE_MOBILE
											.equals(type)) {// 更新手机号码
										inproveIsFinish = false;
										toUpdateMobile();
										if (inproveVercodeTimer == null) {
											inproveVercodeTimer = new TimeCount(
													60000, 1000, nextType);
										}
										inproveVercodeTimer.start();
									}
									// Shown for every successful request, whatever the type,
									// naming the number the code went to.
									String sendMobiles = "短信验证码已发送至 "
											+ mobile;
									Toast.makeText(context, sendMobiles, Toast.LENGTH_LONG).show();
								}
								else if("1".equals(result.get("res_code")+"")){

									Toast.makeText(context, result.get("res_msg").toString(), Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context,"亲！网络不给力", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							dismissLoadingDialog();
						}
					}

				});
	}

	/**
	 * Whole response from the third-party login. saveUserInfo reads content.user_id and
	 * user_account from it, then stores its content, is_signin, is_admin and my_info once the
	 * mobile is saved.
	 */
	private Map<String, Object> userInfoMap;

	/**
	 * 第三方登录：用平台返回的用户资料登录，没有手机号码时先完善手机号码（saveUserInfo 读 userInfoMap）
	 */
	private void otherLogin() {
		// No onStart override, so the dialog opened by the platform button stays up. The password
		// and code slots are empty, and LOGIN_TYPE_OTHER tells the server to match on the platform
		// account and type.
		IcityClient.getInstance().UserLogin(Build.MODEL, Build.VERSION.RELEASE, userAccount, userName, accountType, "2",
				getClientVersion(), "", "", "", getIMEI(), getIMSI(), LOGIN_TYPE_OTHER, userIcon, new MapResponseCallBack() {
					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
					}

					@Override
					public void onFail(String msg) {
						dismissLoadingDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Map result) {
						dismissLoadingDialog();
						userInfoMap = result;
						// The session is not stored yet when user_mobile is blank. The user must
						// first add a number through the improve and update steps.
						Map<String, Object> content = (Map<String, Object>) result.get("content");
						if (StringHelper.isBlank(StringHelper.convertToString(content.get("user_mobile")))) {
							toImproveMobile();
						} else {
							context.setSignin(StringHelper.convertToString(result.get("is_signin")));
							context.setUserInfo(content);
							context.setJpushAliasAndTag(context, getUserAccount());
							sendLoginBroadcast();
							finish();
						}
					}
				});
	}

	/**
	 * 用户登录
	 */
	private void userLogin(String type, String userAccount, String psw,String verCode) {
		// Only password login hashes the value with MD5. Fast login passes an empty password and
		// the code unchanged.
		if (LOGIN_TYPE_PSW.equals(type)) {
				psw = MD5Util.toMD5(psw);
		}
		// The literal "1" fills the account-type slot that otherLogin fills with the platform
		// name.
		IcityClient.getInstance().UserLogin(Build.MODEL,Build.VERSION.RELEASE,userAccount,"", "1", "2" , context.getClientVersion(), psw,
						verCode, "", getIMEI(), getIMSI(), type, "",
						new MapResponseCallBack() {

							@Override
							public void onResponse(Map responseMap) {
								super.onResponse(responseMap);
							}

							@Override
							public void onError(Throwable throwable) {
								dismissLoadingDialog();
							}

							@Override
							public void onStart() {
								context.startLoadingDialog(context, "正在登录,请稍候...");
								// Makes the dialog non-cancellable so the user cannot leave while
								// the login request is pending.
								context.setLoadingDialogCancelable(false);
							}

							@Override
							public void onFail(String msg) {
								dismissLoadingDialog();
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(Map result) {
								// The dialog is closed first on every success path. A non-zero
								// res_code shows the server message and leaves the step as it was.
								dismissLoadingDialog();
								if (result != null && !result.isEmpty()) {
									String resCode = StringHelper.convertToString(result.get("res_code"));
									String resMsg = StringHelper.convertToString(result.get("res_msg"));
									if ("0".equals(resCode)) {
										// 能登录成功
										Map<String, Object> myInfo = (Map<String, Object>) result.get("userInfo");
										if (myInfo != null) {
											context.savaInitParams(myInfo);
										}
										
										context.setJpushAliasAndTag(context, getUserAccount());
										sendLoginBroadcast();
										finish();
									} else {
										Toast.makeText(context,resMsg, Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(context,"请检查网络连接!!", Toast.LENGTH_LONG).show();
								}
							}
						});
	}

	/**
	 * 检验验证码是否正确
	 * 
	 * @param psw
	 *            登录密码
	 * @param type
	 *            验证码类型(00B(注册的验证码)，00C(找回密码的验证码))
	 */
	public void CheckVerCode(final String mobile, final String psw,
			final String vercode, final String type) {
		// A valid code (res_code "0") chains to UserReg or changePsw, whose onStart shows their
		// own dialog. Code "1" shows the message. Code "2" means the number is already registered
		// and asks whether to log in.
		IcityClient.getInstance().checkVerCode(mobile,type, vercode,"2",
				getMobileModel(), getSystemVersion(), getClientVersion(),
				getIMEI(), getIMSI(), new MapResponseCallBack() {
					@Override
					public void onResponse(Map responseMap) {
						super.onResponse(responseMap);
					}

					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
					}

					@Override
					public void onStart() {
						startLoadingDialog(context, "验证码校验中...");
					}

					@Override
					public void onFail(String msg) {
						dismissLoadingDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(final Map result) {
						try {
							if (result != null) {
								String resCode = result.get("res_code").toString();
								if ("0".equals(resCode)) {
									if (GET_VERCODE_TYPE_REGIST.equals(type)) {
										// 注册
										UserReg(mobile, psw);
									} else if (GET_VERCODE_TYPE_CHANGE_PSW.equals(type)) {
										// 修改密码
										changePsw(mobile, vercode, psw);
									}
								} else if ("1".equals(resCode)) {
									dismissLoadingDialog();
									Toast.makeText(context, result.get("res_msg").toString(), Toast.LENGTH_LONG).show();
								} else if("2".equals(resCode)){//用户账号已经注册，提示用户是否登录
									dismissLoadingDialog();
									context.showConfirm(new ConfirmInterface() {
										@Override
										public void cancle() {
											//回到输入手机号码的界面
											toInputMobile();
										}
										@Override
										public void confirm() {
											// Confirm logs in with data already in this response
											// (content and is_signin), with no further request.
											Map<String, Object> resultMap = (Map<String, Object>) result.get("content");
											String isSignin = StringHelper.convertToString(result.get("is_signin"));
											context.setSignin(isSignin);
											context.setUserInfo(resultMap);

											Toast.makeText(context, "登录成功!!", Toast.LENGTH_LONG)
											.show();
											sendLoginBroadcast();
											finish();
										}
									}, "该用户已注册甘肃机关党建，是否要登录？");
								}
							} else {
								dismissLoadingDialog();
								Toast.makeText(context, "亲！网络不给力", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							dismissLoadingDialog();
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 点注册之后调用的注册接口，注册成功即为登录
	 * 
	 * @param mobile
	 *            手机号码
	 * @param psw
	 *            密码
	 */
	public void UserReg(String mobile, String psw) {
		// The mobile number is sent twice, in the mobile and account positions, and the password
		// is sent MD5-hashed. Success stores userInfo and finishes. Codes "2" and others show
		// res_msg. With a null result, the get call in the last branch throws and the catch shows
		// the network toast.
		IcityClient.getInstance().UserRegister(context.getMobileModel(),
				getSystemVersion(), mobile, "", "", getClientVersion(),
				MD5Util.toMD5(psw), "", mobile, getIMSI(), getIMEI(), "2",
				new MapResponseCallBack() {
					@Override
					public void onResponse(Map responseMap) {
						super.onResponse(responseMap);
					}

					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
					}

					@Override
					public void onStart() {
						context.startLoadingDialog(context, "正在注册，请稍候...");
						// Non-cancellable for the same reason as login: finishing mid-request
						// would lose the result.
						setLoadingDialogCancelable(false);
					}

					@Override
					public void onFail(String msg) {
						dismissLoadingDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Map result) {
						try {
							if (result != null
									&& "0".equals(result.get("res_code")
											.toString())) {
								Map<String, Object> resultMap = (Map<String, Object>) result
										.get("userInfo");
								setUserInfo(resultMap);
								Toast.makeText(context,
										result.get("res_msg").toString(),
										Toast.LENGTH_LONG).show();
								// 设置极光推送
								context.setJpushAliasAndTag(context, getUserAccount());
								sendLoginBroadcast();
								context.finish();
							} else if (result != null
									&& "2".equals(result.get("res_code")
											.toString())) {
								// 已经注册了，给一个提示，表示已经注册过了
								Toast.makeText(context,
										result.get("res_msg").toString(),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context,
										result.get("res_msg").toString(),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "亲!网络不给力",
									Toast.LENGTH_LONG).show();
						} finally {
							dismissLoadingDialog();
						}

					}
				});
	}

	/**
	 * 修改密码
	 * 
	 * @param mobile
	 * @param vercode
	 * @param psw
	 */
	public void changePsw(String mobile, String vercode, String psw) {
		// Sends the MD5 of the new password with the verified code. On res_code "0" it logs the
		// user in with the returned flags, userInfo and my_info, then sends the unread-comment
		// broadcast and finishes.
		IcityClient.getInstance().updataPassword(mobile, "", vercode, MD5Util.toMD5(psw), "00D",
				"", "2", context.getClientVersion(), context.getIMEI(),
				context.getIMSI(), context.getMobileModel(),
				context.getSystemVersion(), new MapResponseCallBack() {
					@Override
					public void onResponse(Map responseMap) {
						super.onResponse(responseMap);
					}

					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
					}

					@Override
					public void onStart() {
						context.startLoadingDialog(context, "正在设置新密码，请稍候...");
						setLoadingDialogCancelable(false);
					}

					@Override
					public void onFail(String msg) {
						dismissLoadingDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Map result) {
						try {
							if (result != null
									&& "0".equals(result.get("res_code")
											.toString())) {
								Map<String, Object> resultMap = (Map<String, Object>) result
										.get("userInfo");
								String isSignin = StringHelper.convertToString(result.get("is_signin"));
								String isAdmin = StringHelper.convertToString(result.get("is_admin"));
								Map<String, Object> myInfo = (Map<String, Object>) result.get("my_info");
								context.setIsAdmin(isAdmin);
								context.setSignin(isSignin);
								context.setUserInfo(resultMap);
								if (myInfo != null) {
									context.savaInitParams(myInfo);
								}
								context.sendUnReadCommentBroadCast(context);
								Map<String, Object> prizeInfo = (Map<String, Object>) result.get("prize_info");//中奖信息
								if (prizeInfo != null && !prizeInfo.isEmpty()) {
									
								}
								// 设置极光推送
								context.setJpushAliasAndTag(context, getUserAccount());
								Toast.makeText(context,
										result.get("res_msg").toString(),
										Toast.LENGTH_LONG).show();
								sendLoginBroadcast();
								context.finish();
							} else {
								Toast.makeText(context,
										result.get("res_msg").toString(),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "亲!网络不给力",
									Toast.LENGTH_LONG).show();
						} finally {
							dismissLoadingDialog();
						}

					}
				});
	}

	/**
	 * Gives a name to a platform action number for mHandler's default toast. Any value not listed
	 * returns "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
			case 1:
				return "ACTION_AUTHORIZING";
			case 2:
				return "ACTION_GETTING_FRIEND_LIST";
			case 6:
				return "ACTION_FOLLOWING_USER";
			case 5:
				return "ACTION_SENDING_DIRECT_MESSAGE";
			case 7:
				return "ACTION_TIMELINE";
			case 8:
				return "ACTION_USER_INFOR";
			case 9:
				return "ACTION_SHARE";
			default: {
				return "UNKNOWN";
			}
		}
	}

	// 完善资料
	private void saveUserInfo(String vercode) {
		// Requires userInfoMap from otherLogin. user_id and user_account come from its content,
		// and the number comes from the mobile field set on the improve step.
		Map<String, Object> userInfo = (Map<String, Object>) userInfoMap
				.get("content");
		String userId = StringHelper.convertToString(userInfo.get("user_id"));
		String userAccount = StringHelper.convertToString(userInfo
				.get("user_account"));
		IcityClient.getInstance().updateUserInfo(userId, userAccount, mobile,
				"", "", "", vercode, new MapResponseCallBack() {

					@Override
					public void onResponse(Map responseMap) {
						super.onResponse(responseMap);
					}

					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
					}

					@Override
					public void onStart() {
						startLoadingDialog(context, "正在保存,请稍候...");
					}

					@Override
					public void onFail(String msg) {
						dismissLoadingDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Map result) {
						dismissLoadingDialog();
						if (result != null && !result.isEmpty()) {
							String code = StringHelper.convertToString(result
									.get("res_code"));
							String msg = StringHelper.convertToString(result
									.get("res_msg"));
							if ("0".equals(code)) {
								// Checks the nick, mobile and avatar already stored in context,
								// before setUserInfo below writes the new mobile. Values that are
								// blank or the literal text "null" count as missing.
								if (StringHelper.isNotBlank(context.getUserNick())
										&&!context.getUserNick().toLowerCase().equals("null")
										&& StringHelper.isNotBlank(context.getUserMobile())
										&& !context.getUserMobile().toLowerCase().equals("null")
										&& StringHelper.isNotBlank(context.getHeadImg())
										&& !context.getHeadImg().toLowerCase().equals("null")) {
									// Runs the task-complete report on threadPool so its network
									// call stays off the main thread. Its exceptions are only
									// printed.
									threadPool.execute(new Runnable(){
										@Override
										public void run() {
											try {
												sendTaskComplate(1, Constants.API_TASK_CODE_COMPLETE_USER_INFO);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}});
								} 
								if (userInfoMap != null && !userInfoMap.isEmpty()) {
									Map<String, Object> resultMap = (Map<String, Object>) userInfoMap.get("content");
									// Writes the verified number into the stored content before
									// saving, so the session has the mobile the server just
									// accepted.
									resultMap.put("user_mobile", mobile);
									context.setUserInfo(resultMap);
									
									String isSignin = StringHelper.convertToString(userInfoMap.get("is_signin"));
									String isAdmin = StringHelper.convertToString(userInfoMap.get("is_admin"));
									Map<String, Object> myInfo = (Map<String, Object>) userInfoMap.get("my_info");
									context.setSignin(isSignin);
									context.setIsAdmin(isAdmin);
									if (myInfo != null && !myInfo.isEmpty()) {
										context.savaInitParams(myInfo);
									}
									context.sendUnReadCommentBroadCast(context);
									context.sendBroadcast(new Intent(OTHER_LOGIN_SUCCESS));
									// 设置极光推送
									context.setJpushAliasAndTag(context,getUserAccount());
									sendLoginBroadcast();
									finish();
								}
							}
							// Shown for any non-empty result, so failures show res_msg and the
							// screen stays on the update step.
							Toast.makeText(context, msg, Toast.LENGTH_LONG)
									.show();
						}
					}
				});
	}

	@Override
	public void toBack(View view) {
		sendLoginBroadcast();
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from the third-party panel returns to the card instead of leaving. Returning
			// true stops the default back handling in both cases.
			if (thirdLoginRl.getVisibility() == View.VISIBLE) {
				showLoginContextRl();
			} else {
				sendLoginBroadcast();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the register, fast-login and forget-password timers so they stop calling back
		// into this activity after it is destroyed.
		super.onDestroy();
		stopLoadingDialog();
		if (forgetPswVercodeTimer != null) {
			forgetPswVercodeTimer.cancel();
		}
		if (fastLoginVercodeTimer != null) {
			fastLoginVercodeTimer.cancel();
		}

		if (registerVercodeTimer != null) {
			registerVercodeTimer.cancel();
		}

	}
	/**
	 * Countdown bound to one step name. All steps share timerTv and resendTv, so the timer touches
	 * them only while nextType equals its type. With 60000 and 1000, a tick at 59999 ms left shows
	 * 59999 / 1000 = 59 seconds.
	 */
	class TimeCount extends CountDownTimer {

		private String type;

		public TimeCount(long millisInFuture, long countDownInterval, String type) {
			super(millisInFuture, countDownInterval);
			this.type = type;
		}

		@Override
		public void onFinish() {
			// If the user has moved to another step, the views are left alone. Reopening that step
			// later either sends a fresh code or resets the views.
			if(type.equals(nextType)){
				timerTv.setVisibility(View.GONE);
				resendTv.setVisibility(View.VISIBLE);
			}
			// Marks the matching code type as expired, so the next link tap or existence check
			// requests a new code.
			if (LOGIN_REGISTER.equals(type)) {
				registerIsFinish = true;
			} else if (LOGIN_FAST_LOGIN.equals(type)) {
				fastLoginIsFinish = true;
			} else if (LOGIN_FORGET_PSW.equals(type)) {
				forgetPswIsFinish = true;
			} else if (IMPROVE_MOBILE.equals(nextType)) {
				inproveIsFinish = true;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(type.equals(nextType)){
					timerTv.setText(millisUntilFinished / 1000 + "秒");
			}
		}

	}

	private void sendLoginBroadcast() {
		// getUserId_2 is non-blank only after a login stored user data. Only then do listeners get
		// the refresh broadcast and an H5 caller receive LOGIN_RESULT.
		if (StringHelper.isNotBlank(getUserId_2())) {
			Intent intent = new Intent(ACTION_LOGIN_REFRESHED);
			context.sendBroadcast(intent);
			if (H5ViewActivity.JUMP_FROM.equals(from)) {
				setResult(H5ViewActivity.LOGIN_RESULT);
			}
		}

	}

}
