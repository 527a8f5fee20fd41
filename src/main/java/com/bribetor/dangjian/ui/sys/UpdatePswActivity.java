/*
 * Runs a three-page flow to set a new password for a phone number. Page one checks the number and
 * calls getVerCode; on success, page two is shown and a 60-second resend countdown starts. Page
 * two sends the typed code to checkVerCode; on success, page three asks for the new password,
 * which saveUserPsw sends as an MD5 hash together with that code. The number is kept in the static
 * Cache.MOBILE from the first click onward, and the resend, check and save requests all read it
 * from there. The title, and whether the number field is prefilled and locked, depend on the type
 * extra.
 */
package com.bribetor.dangjian.ui.sys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.Cache;
import com.bribetor.dangjian.util.MD5Util;
import com.bribetor.dangjian.util.NetworkHelper;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UpdatePswActivity extends BaseActivity {

	/**
	 * false means the password is masked; the visibleTip click flips it after switching the
	 * transformation.
	 */
	boolean mbDisplayFlg = false;

	private EditText mobile;
	private TextView buttonNext;
	private TextView buttonVerCode;
	private TextView buttonNextSec;
	private TextView buttonFinish;
	private LinearLayout firstPage;
	private LinearLayout secondPage;
	private LinearLayout thirdPage;
	private TextView sendMobile;
	private EditText verCode;
	private EditText inputPassword;
	private LinearLayout visibleTip;
	private ImageView visible_btn;

	/**
	 * Set true in the save request's onStart and false again on error, failure or success.
	 */
	private Boolean locked = false;
	
	private String inputPasswords = "";

	private String mobiles = "";
	
	/**
	 * Each length is stored by onTextChanged and read in afterTextChanged of the same watcher,
	 * which decides whether the page's button stays enabled.
	 */
	private int mobileSize = 0;
	private int verCodeSize = 0;
	private int inputPasswordSize = 0;

	private BaseActivity context;
	
	/**
	 * Set when page two's button is clicked and sent again with the save request, so it must hold
	 * the checked code by the time page three submits.
	 */
	private String code = "";

	private TimeCount timeCount;
	//title
	private TextView centerTitle;
	private TextView shareButton;
	
	/**
	 * The default is replaced in onCreate by the type extra, which is null when absent; null then
	 * takes the find-password branch in findViewById.
	 */
	private String type="00D";//00D找回密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pws_layout);
		// activity and context both refer to this screen; the request callbacks use one or the
		// other for toasts and dialogs.
		activity = this;
		context = this;
		type = getIntent().getStringExtra("type");
		
		// Views must be bound before initView attaches listeners to them.
		findViewById();
		initView();
	}

	/**
	 * Overloads the framework's findViewById(int) with a no-argument version; the calls inside
	 * pass an id, so they reach the framework method.
	 */
	protected void findViewById() {
		mobile = (EditText) findViewById(R.id.input_mobile);
		buttonNext = (TextView) findViewById(R.id.login_next_step);
		sendMobile = (TextView) findViewById(R.id.send_mobile);
		verCode = (EditText) findViewById(R.id.vercode_tip);
		buttonVerCode = (TextView) findViewById(R.id.send_again);
		buttonNextSec = (TextView) findViewById(R.id.login_next_step_sec);
		inputPassword = (EditText) findViewById(R.id.input_password);
		inputPassword
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		visibleTip = (LinearLayout) findViewById(R.id.visible_tip);
		buttonFinish = (TextView) findViewById(R.id.login_finish);

		firstPage = (LinearLayout) findViewById(R.id.first_page);
		secondPage = (LinearLayout) findViewById(R.id.second_page);
		thirdPage = (LinearLayout) findViewById(R.id.third_page);
		visible_btn = (ImageView) findViewById(R.id.visible_btn);		
		visible_btn
				.setBackgroundResource(R.drawable.login_visible);
		//title
		centerTitle=(TextView)findViewById(R.id.centerTitle);
		// The constant is compared first, so a null type is handled safely.
		if("00A".equals(type)){
			centerTitle.setText("修改密码");
			// Unless getCdma() returns "4", the field shows the logged-in account and cannot be
			// edited.
			if(!"4".equals(getCdma())){
				mobile.setText(context.getUserAccount());
				mobile.setEnabled(false);
			}
		}else{
			centerTitle.setText("找回密码");
			mobile.setText("");
			mobile.setEnabled(true);
		}
		shareButton=(TextView) this.findViewById(R.id.shareButton);
		shareButton.setVisibility(View.GONE);
		
	}

	/**
	 * Returns to page one and clears the number, the code and Cache.MOBILE, so later requests
	 * cannot reuse the old number.
	 */
	private void initFirstPage() {
		firstPage.setVisibility(View.VISIBLE);
		secondPage.setVisibility(View.GONE);
		thirdPage.setVisibility(View.GONE);
		mobile.setText("");
		verCode.setText("");
		mobiles = "";
		Cache.MOBILE = "";
	}

	protected void initView() {
		// Only pages two and three are hidden, so page one shows whatever visibility the layout
		// gives it.
		secondPage.setVisibility(View.GONE);
		thirdPage.setVisibility(View.GONE);
		
		mobile.addTextChangedListener(new TextWatcher() {//手机号
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				mobileSize = s.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// The button is re-enabled before every edit and disabled again afterwards if the
				// text is 10 characters or fewer. The net effect is that it works only at 11 or
				// more; typing the 11th digit leaves it enabled.
				buttonNext.setClickable(true);
				buttonNext.setTextColor(getResources().getColor(R.color.nav_selected_color));
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mobileSize <= 10) {
					buttonNext.setClickable(false);
					buttonNext.setTextColor(getResources().getColor(R.color.server_title_color));

				} 
			}
		});
		buttonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断手机号码是否合法

				mobiles = "" + mobile.getText();
				// isNumber puts its own error on the field, so a bad number only returns here.
				if (!isNumber(mobiles)) {
					return;
				}
				// 判断网络状态
				if (UpdatePswActivity.this.getNetWorkState()) {
					try {
						// Stored before the request because the resend, check and save steps read
						// the number from Cache.MOBILE, not from the field.
						Cache.MOBILE = mobiles;
						// 调验证码接口
						getVerCode(Cache.MOBILE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					context.setNetConnection(context);
				}
			}
		});

		

		verCode.addTextChangedListener(new TextWatcher() {//验证码
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				verCodeSize = s.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Same pattern as the phone watcher: after an edit, the button stays enabled only
				// when the code has at least 4 characters.
				buttonNextSec.setClickable(true);
				buttonNextSec.setTextColor(getResources().getColor(R.color.nav_selected_color));
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (verCodeSize <= 3) {
					buttonNextSec.setClickable(false);
					buttonNextSec.setTextColor(getResources().getColor(R.color.server_title_color));
				} 
			}
		});
		buttonNextSec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				code = verCode.getText() + "";
				checkVerCode(code);// 验证码校验接口
			}
		});
		// Disabled until the first edit of the code field enables it.
		buttonNextSec.setClickable(false);
		buttonVerCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkHelper.isConnected(context)) {
					context.setNetConnection(context);
				} else {					
					// Clears the old code and starts the countdown before the request. A
					// successful reply cancels this timer and starts a fresh one.
					verCode.setText("");
					//修改密码届面，防止狂点,倒计时60秒              
		            //数字时钟  
					timeCount = new TimeCount(60000,1000);  
		            timeCount.start(); 

					try {
						getVerCode(Cache.MOBILE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		
		
		inputPassword.addTextChangedListener(new TextWatcher() {//传入密码
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				inputPasswordSize = s.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Here only an empty field disables the button; the length rules are checked on
				// click.
				buttonFinish.setClickable(true);
				buttonFinish.setTextColor(getResources().getColor(R.color.nav_selected_color));
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (inputPasswordSize == 0) {
					buttonFinish.setClickable(false);
					buttonFinish.setTextColor(getResources().getColor(R.color.server_title_color));
				} 
			}
		});
		buttonFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so "  abc12  " counts as 5 characters and is rejected as too
				// short.
				inputPasswords = ("" + inputPassword.getText()).trim();
				// 新密码判断
				if (inputPasswords.length() == 0) {
					inputPassword.requestFocus();
					inputPassword
							.setError(Html
									.fromHtml("<font color=#808183>密码不能为空</font>"));
				} else if (inputPasswords.length() < 6) {
					inputPassword.setText("");
					inputPassword
							.setError(Html
									.fromHtml("<font color=#808183>密码不能小于6位</font>"));
				} else if (inputPasswords.length() > 20) {
					inputPassword.setText("");
					inputPassword
							.setError(Html
									.fromHtml("<font color=#808183>密码不能大于20位</font>"));
				} else {
					// 判断网络状态
					if (UpdatePswActivity.this.getNetWorkState()) {
						try {
							saveUserPsw(inputPasswords);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						setNetConnection(context);
					}
				}
				// Runs after every branch, whether or not a request was sent.
				buttonFinish.setInputType(InputType.TYPE_NULL);
			}
		});
		buttonFinish.setClickable(false);
		visibleTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mbDisplayFlg is read before it is flipped, so the first click reveals the text
				// and the next masks it again.
				if (!mbDisplayFlg) {
					inputPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					visible_btn
							.setBackgroundResource(R.drawable.login_visible_hover);
				} else {
					inputPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					visible_btn
							.setBackgroundResource(R.drawable.login_visible);
				}
				mbDisplayFlg = !mbDisplayFlg;
			}
		});
	}

	/**
	 * Passes only non-blank text of exactly 11 characters whose first character is "1". For
	 * example, "13800000000" passes, "23800000000" and a 10-digit number get the format error, and
	 * blank text gets the prompt to enter a number.
	 */
	private boolean isNumber(String mobile1) {
		boolean flag = true;
		if (StringUtils.isNotBlank(mobile1)) {
			if (mobile1.length() == 11) {
				String temp = mobile1.substring(0, 1);
				if (!temp.equals("1")) {
					mobile
							.setError(Html
									.fromHtml("<font color=#808183>手机号码格式不对</font>"));
					flag = false;
				}
			} else {
				mobile.setError(Html
						.fromHtml("<font color=#808183>手机号码格式不对</font>"));
				flag = false;
			}
		} else {
			mobile.setError(Html
					.fromHtml("<font color=#808183>请输入手机号码</font>"));
			flag = false;
		}
		return flag;
	}

	// 保存用户密码
	public void saveUserPsw(final String psw) {
		// The arguments are the number from Cache.MOBILE, the user id, the code from page two and
		// the MD5 of the password, followed by device details.
		IcityClient.getInstance().updataPassword(
				Cache.MOBILE,
				getUserId_2(),
				code, 
				MD5Util.toMD5(psw), 
				"00D",
				"", 
				"2", 
				getClientVersion(), 
				getIMEI(),
				getIMSI(), 
				getMobileModel(), 
				getSystemVersion(),
				new MapResponseCallBack() {
					@Override
					public void onResponse(Map responseMap) {
						super.onResponse(responseMap);
					}

					@Override
					public void onError(Throwable throwable) {
						locked = false;
						// progressDialog is created in onStart, so each end callback relies on
						// onStart having run first.
						progressDialog.dismiss();
						Toast.makeText(context, "出现异常，请联系客服", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						locked = true;
						progressDialog = ProgressDialog.show(activity, "",
								"正在提交，请稍候...", true);
					}

					@Override
					public void onFail(String msg) {
						locked = false;
						progressDialog.dismiss();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onSuccess(Map result) {
						locked = false;
						progressDialog.dismiss();
						try {
							// Code "0" shows the server message and closes the screen; any other
							// code only shows the message. A null result or a missing key throws
							// inside the try, and the catch shows the network toast.
							if (result != null && "0".equals(result.get("res_code").toString())) {
									Toast.makeText(activity, result.get("res_msg").toString(), Toast.LENGTH_SHORT).show();
									activity.finish();
							} else {
								Toast.makeText(activity,
										result.get("res_msg").toString(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(activity, "亲!网络不给力",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	
	public void getVerCode(String mobile) {
		// Asks the server to send a code to the given number, using the fixed type "00C".
		IcityClient.getInstance().getVerCode(mobile, "00C",
				new MapResponseCallBack() {

					@Override
					public void onResponse(Map responseMap) {
						super.onResponse(responseMap);
					}

					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
						Toast.makeText(context, "出现异常，请联系客服", Toast.LENGTH_SHORT)
								.show();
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
						dismissLoadingDialog();
						try {
							if (result != null) {
								// "0" moves to page two and restarts the countdown; "1" shows the
								// server message and clears Cache.TEMP_MOBILE. Any other code only
								// dismisses the dialog.
								if ("0".equals(result.get("res_code").toString())) {
										// 跳入第二个页面
										String sendMobiles = "短信验证码已发送至 " + Cache.MOBILE;
										sendMobile.setText(sendMobiles);
										firstPage.setVisibility(View.GONE);
										secondPage.setVisibility(View.VISIBLE);
										thirdPage.setVisibility(View.GONE);

										// 设置文本框获取焦点
										verCode.setFocusable(true);
										verCode.setFocusableInTouchMode(true);
										verCode.requestFocus();
										//修改密码届面，防止狂点,倒计时60秒              
							            //数字时钟  
							            if (timeCount != null) {
							            	// The running timer is cancelled first, so two timers
							            	// never write the resend label at once.
							            	timeCount.cancel();
							            }
							            timeCount = new TimeCount(60000, 1000);  
							            timeCount.start();  
								} else if ("1".equals(result.get("res_code") + "")) {
									Toast.makeText(activity,
											result.get("res_msg").toString(),
											Toast.LENGTH_SHORT).show();
									Cache.TEMP_MOBILE = "";
								}
							} else {
								Toast.makeText(activity, "亲！网络不给力",
										Toast.LENGTH_SHORT).show();
								Cache.TEMP_MOBILE = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Checks the typed code for Cache.MOBILE with the same "00C" type used when the code was
	 * requested.
	 */
	public void checkVerCode(String vercode) {
		// 调验证码校验接口
		IcityClient.getInstance().checkVerCode(
				Cache.MOBILE, 
				"00C", 
				vercode, 
				"2",
				getMobileModel(), 
				getSystemVersion(), 
				getClientVersion(),
				getIMEI(),
				getIMSI(), 
				new MapResponseCallBack() {
					@Override
					public void onResponse(Map responseMap) {
						super.onResponse(responseMap);
					}

					@Override
					public void onError(Throwable throwable) {
						dismissLoadingDialog();
						Toast.makeText(context, "出现异常，请联系客服", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onStart() {
						startLoadingDialog(context, "验证码校验中,请稍候...");
					}

					@Override
					public void onFail(String msg) {
						dismissLoadingDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Map result) {
						dismissLoadingDialog();
						
						try {
							if (result != null) {
								String resCode = result.get("res_code")
										.toString();
								// Only "0" opens page three; "1" shows the server message, and
								// other codes change nothing visible.
								if ("0".equals(resCode)) {
									// 跳入第三个页面
									firstPage.setVisibility(View.GONE);
									secondPage.setVisibility(View.GONE);
									thirdPage.setVisibility(View.VISIBLE);
									// 设置文本框获取焦点
									inputPassword.requestFocus();
								} else if ("1".equals(resCode)) {
									Toast.makeText(activity,
											result.get("res_msg").toString(),
											Toast.LENGTH_SHORT).show();
									Cache.TEMP_MOBILE = "";
								}
							} else {
								Toast.makeText(activity, "亲！网络不给力",
										Toast.LENGTH_SHORT).show();
								Cache.TEMP_MOBILE = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 记时器
	@SuppressLint("ResourceAsColor")
	class TimeCount extends CountDownTimer {  
        /**
         * Both callbacks change the outer screen's resend button, which is why the class is an
         * inner class.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
        }  
        @Override  
        public void onFinish() {//计时完毕时触发  
        	buttonVerCode.setText("重发验证码");
        	buttonVerCode.setClickable(true);
        	buttonVerCode.setTextColor(getResources().getColor(R.color.vote_title_color));
        }  
        @Override  
        public void onTick(long millisUntilFinished){//计时过程显示  
        	buttonVerCode.setClickable(false);
        	// Integer division gives whole seconds, for example 59400 ms shows "(59)".
        	buttonVerCode.setText("重发验证码"+"("+millisUntilFinished / 1000+")");
        	buttonVerCode.setTextColor(getResources().getColor(R.color.new_info_color));
        }  
    }  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog still open when the screen goes away, and stops the countdown.
		stopLoadingDialog();
		if (timeCount != null) {
			timeCount.cancel();
		}
	}
	
}
