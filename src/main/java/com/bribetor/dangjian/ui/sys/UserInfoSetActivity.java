/*
 * Lets the user edit one profile field (name, sex or contact mobile), chosen by the "type" extra,
 * and saves it with IcityClient.updateUserInfo. initView shows only the layout for that type and
 * wires listeners that fill the shared fields userNick, sex, userMobile and voercode, then call
 * saveUserInfo. In the "00C" mode, getVerCode first requests an SMS code, switches to the code
 * page and starts a 60-second TimeCount, after which the same button submits the code. On a
 * successful save, the locally stored value is updated, a refresh broadcast goes out and the
 * activity finishes.
 */
package com.bribetor.dangjian.ui.sys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.LoginActivity;
import com.bribetor.dangjian.ui.app.H5ViewActivity;
import com.bribetor.dangjian.util.StringHelper;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UserInfoSetActivity extends BaseActivity {
	/**
	 * Holds this activity as a BaseActivity so the anonymous callbacks can reach the stored-user
	 * getters and setters and the loading dialog methods.
	 */
	private BaseActivity context;
	private EditText userMobileEt;
	private EditText userNameEt;
	/**
	 * saveUserInfo sends all four of these fields on every call, so each handler sets the one it
	 * edits and resets the others to "".
	 */
	private String userNick;
	private String userMobile;
	private String sex;
	private String voercode;
	private LinearLayout sexLayout;
	private RelativeLayout userNameLayout;
	private TextView shareButton;
	private RelativeLayout userMobileLayout;
	private ImageView sexMan, sexWoman;
	private ImageView userNameDel, userMobileDel;
	private RelativeLayout sexManLayout, sexWomanLayout;
	private TextView sendMobile;
	private EditText verCode;
	private TextView buttonVerCode;
	private TimeCount timeCount;
	private LinearLayout secondPage;
	private ImageView user_name_delete;
	private TextView centerTitle;
	/**
	 * Both values come from intent extras and are null when absent; with no matching type,
	 * initView only wires the clear and resend buttons.
	 */
	String type = "";
	String from = "";
	/**
	 * Starts false and becomes true only while the name field differs from the stored nick; the
	 * save button does nothing while it is false.
	 */
	private boolean isuserNickChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_set_layout);
		context = this;
		// The extras are read before initView because initView branches on type.
		type = getIntent().getStringExtra("type");
		from = getIntent().getStringExtra("from");
		initView();
	}

	private void initView() {
		centerTitle = (TextView) findViewById(R.id.centerTitle);
		shareButton = (TextView) findViewById(R.id.shareButton);
		sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
		userNameLayout = (RelativeLayout) findViewById(R.id.user_name_layout);
		userMobileLayout = (RelativeLayout) findViewById(R.id.user_mobile_layout);
		sexManLayout = (RelativeLayout) findViewById(R.id.sex_man_layout);
		sexWomanLayout = (RelativeLayout) findViewById(R.id.sex_woman_layout);
		sexMan = (ImageView) findViewById(R.id.sex_man);
		sexWoman = (ImageView) findViewById(R.id.sex_woman);
		userNameEt = (EditText) findViewById(R.id.user_name);
		userMobileEt = (EditText) findViewById(R.id.user_mobile);
		userNameDel = (ImageView) findViewById(R.id.user_name_delete);
		userMobileDel = (ImageView) findViewById(R.id.user_mobile_delete);
		sendMobile = (TextView) findViewById(R.id.send_mobile);
		verCode = (EditText) findViewById(R.id.vercode_tip);
		buttonVerCode = (TextView) findViewById(R.id.send_again);
		secondPage = (LinearLayout) findViewById(R.id.second_page);
		userNameDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userNameEt.setText("");
			}
		});
		// 清空电话输入框事件
		userMobileDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userMobileEt.setText("");
			}
		});

		// Resending reuses getVerCode with the userMobile captured at the last "next" tap;
		// TimeCount.onTick keeps this button unclickable during the countdown.
		buttonVerCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getVerCode();
			}

		});

		if ("00A".equals(type)) {// 修改昵称
			isuserNickChange = false;
			centerTitle.setText("设置姓名");
			shareButton.setText("保存");
			shareButton.setClickable(false);
			shareButton.setVisibility(View.VISIBLE);
			sexLayout.setVisibility(View.GONE);
			userMobileLayout.setVisibility(View.GONE);
			userNameLayout.setVisibility(View.VISIBLE);
			if (StringHelper.isNotBlank(getUserNick())) {
				userNameEt.setText(getUserNick());
			}

			userNameEt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
					// The watcher detaches itself while it runs and re-attaches at the end, saving
					// and restoring the cursor position around the update.
					userNameEt.removeTextChangedListener(this);
					int index = userNameEt.getSelectionStart();
					// Example: the stored nick is "Li". Typing "Lin" turns the button white and
					// allows saving; deleting back to "Li" greys it again and blocks the save.
					if (!userNameEt.getText().toString().equals(getUserNick())) {
						shareButton.setTextColor(getResources().getColor(
								R.color.white));
						isuserNickChange = true;
					} else {
						shareButton.setTextColor(getResources().getColor(
								R.color.color_230_230_230));
						isuserNickChange = false;
					}
					userNameEt.setSelection(index);
					userNameEt.addTextChangedListener(this);
				}

			});

			shareButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					userMobile = "";
					sex = "";
					voercode = "";
					userNick = userNameEt.getText().toString().trim();
					// A blank changed name shows an error on the field instead of saving.
					if (isuserNickChange) {
						userNick = userNameEt.getText().toString();
						if (StringHelper.isBlank(userNick)) {
							userNameEt
									.setError(Html
											.fromHtml("<font color=#808183>"
													+ "用户昵称不能为空!"
													+ "</font>"));
						} else {
							saveUserInfo();
						}

					}
				}
			});

		} else if ("00B".equals(type)) {// 修改性别
			centerTitle.setText("设置性别");
			shareButton.setVisibility(View.GONE);
			sexLayout.setVisibility(View.VISIBLE);
			userMobileLayout.setVisibility(View.GONE);
			userNameLayout.setVisibility(View.GONE);

			// The tick is preset only for an exact stored "男" or "女"; any other stored value
			// leaves both icons as the layout defines them.
			String mSex = getUserSex();
			if (StringHelper.isNotBlank(mSex)) {
				if ("男".equals(getUserSex())) {
					sexMan.setVisibility(View.VISIBLE);
					sexWoman.setVisibility(View.INVISIBLE);
					sex = "男";
				} else if ("女".equals(getUserSex())) {
					sexMan.setVisibility(View.INVISIBLE);
					sexWoman.setVisibility(View.VISIBLE);
					sex = "女";
				}
			}

			// Each tap saves at once: in this mode the save button is hidden, so there is no
			// separate confirm step.
			sexManLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					userMobile = "";
					sex = "男";
					voercode = "";
					userNick = "";
					sexMan.setVisibility(View.VISIBLE);
					sexWoman.setVisibility(View.INVISIBLE);
					saveUserInfo();
				}
			});

			sexWomanLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					userMobile = "";
					sex = "女";
					voercode = "";
					userNick = "";
					sexMan.setVisibility(View.INVISIBLE);
					sexWoman.setVisibility(View.VISIBLE);
					saveUserInfo();
				}
			});

		} else if ("00C".equals(type)) {// 修改联系方式
			// 绑定手机第一步，判断手机状态，有电话为修改手机，否则为完善手机
			if (StringHelper.isNotBlank(getUserMobile())) {
				userMobileEt.setText(this.getUserMobile());
				centerTitle.setText("修改联系方式");
			} else {
				centerTitle.setText("完善联系方式");
			}
			// The button keeps the "下一步" label for both steps; its click handler tells the steps
			// apart.
			shareButton.setText("下一步");
			shareButton.setVisibility(View.VISIBLE);
			sexLayout.setVisibility(View.GONE);
			userMobileLayout.setVisibility(View.VISIBLE);
			userNameLayout.setVisibility(View.GONE);
			shareButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The same button serves two steps: while the mobile row is visible it
					// validates the number and asks for a code, otherwise it reads the code from
					// the second page.
					if (userMobileLayout.getVisibility() == View.VISIBLE) {
						// This value stays in userMobile and is later used by getVerCode, by the
						// "code sent" text and by saveUserInfo.
						userMobile = userMobileEt.getText().toString();
						sex = "";
						voercode = "";
						userNick = "";
						// 校验手机号格式，格式错误时在输入框提示
						if (isNumber(userMobile)) {
							getVerCode();
						}
					} else {
						// Appending "" turns the Editable into a String. The code must be exactly
						// 4 characters, so "123" and "12345" both get the error.
						voercode = verCode.getText() + "";
						if (StringHelper.isBlank(voercode) || voercode.length() != 4) {
							verCode.setError("请输入4位验证码");
						} else {
							saveUserInfo();
						}
					}
				}
			});

		}
	}

	/**
	 * Returns false, and sets the matching field error, when the number is blank, is not 11
	 * characters long, or does not start with "1". Example: "13800000000" passes, while
	 * "23800000000" fails.
	 */
	private boolean isNumber(String mobile) {
		boolean isgeshi = true;
		if (StringUtils.isNotBlank(mobile)) {
			if (mobile.length() == 11) {
				if (!mobile.substring(0, 1).equals("1")) {
					userMobileEt.setError(Html.fromHtml("手机号码格式不对" + ">"));
					isgeshi = false;
				}
			} else {
				userMobileEt.setError(Html.fromHtml("手机号码格式不对"));
				isgeshi = false;
			}
		} else {
			userMobileEt.setError(Html.fromHtml("请输入手机号码"));

			isgeshi = false;
		}
		return isgeshi;
	}

	@SuppressLint("ResourceAsColor")
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the countdown ends, the button can be tapped again to request another code.
			buttonVerCode.setText("重发验证码");
			buttonVerCode.setClickable(true);
			buttonVerCode.setTextColor(getResources().getColor(
					R.color.vote_title_color));// 给"获取验证码"设置字体颜色
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			buttonVerCode.setClickable(false);

			// Integer division truncates, so 59400 ms remaining shows "(59)".
			buttonVerCode.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
			buttonVerCode.setTextColor(getResources().getColor(
					R.color.new_info_color));// 给"获取验证码"设置字体颜色
		}
	}

	/** Sends a code to userMobile, then shows the code page and starts the resend countdown. */
	private void getVerCode() {
		// The request uses the mobile-update code type defined on LoginActivity.
		IcityClient.getInstance().getVerCode(userMobile,
				LoginActivity.GET_VERCODE_TYPE_UPDATE_MOBILE,
				new MapResponseCallBack() {

					@Override
					public void onError(Throwable err) {
						dismissLoadingDialog();
						Toast.makeText(context, "出现异常，请联系客服", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onStart() {
						startLoadingDialog(context, "验证码获取中,请稍候...");
					}

					@Override
					public void onFail(String message) {
						dismissLoadingDialog();
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(Map result) {
						dismissLoadingDialog();
						// Hiding the mobile row here is what makes the next tap on shareButton
						// take the code-submission branch.
						userMobileLayout.setVisibility(View.GONE);
						secondPage.setVisibility(View.VISIBLE);
						sendMobile.setText("短信验证码已发送至 " + userMobile);
						// The timer is created on the first successful send and reused for later
						// resends.
						if (timeCount == null) {
							timeCount = new TimeCount(60000, 1000);
						}
						timeCount.start();
					}
				});
	}

	private void saveUserInfo() {
		// Only the field owned by the current type is non-empty; the others go out as "", and the
		// sex mode sends no code.
		IcityClient.getInstance().updateUserInfo(getUserId_2(),
				getUserAccount(), userMobile, "", userNick, sex, voercode,
				new MapResponseCallBack() {

					@Override
					public void onResponse(Map result) {
						super.onResponse(result);
					}

					@Override
					public void onError(Throwable err) {
						dismissLoadingDialog();
						Toast.makeText(context, "出现异常，请联系客服", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onStart() {
						startLoadingDialog(context, "正在保存,请稍候...");
					}

					@Override
					public void onFail(String message) {
						dismissLoadingDialog();
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(Map result) {
						dismissLoadingDialog();
						// A null or empty result closes the dialog but shows nothing and leaves
						// the activity open.
						if (result != null && !result.isEmpty()) {
							String status_code = StringHelper
									.convertToString(result.get("res_code"));
							String msg = StringHelper
									.convertToString(result.get("res_msg"));
							// Any res_code other than "0" leaves the activity open; res_msg is
							// shown as a toast in both cases.
							if ("0".equals(status_code)) {// 请求成功
								// Only the stored value for the edited field is updated, so later
								// reads of the user profile see the new value.
								if ("00A".equals(type)) {
									context.setUserNick(userNick);
								} else if ("00B".equals(type)) {
									context.setUserSex(sex);
								} else if ("00C".equals(type)) {
									context.setUserMobile(userMobile);
								}

								// When the stored nick, mobile and head image are all non-blank
								// and are not the text "null", sendTaskComplate runs on threadPool
								// off the UI thread; any exception it throws is only printed.
								if (StringHelper.isNotBlank(context
										.getUserNick())
										&& !context.getUserNick()
												.toLowerCase().equals("null")
										&& StringHelper.isNotBlank(context
												.getUserMobile())
										&& !context.getUserMobile()
												.toLowerCase().equals("null")
										&& StringHelper.isNotBlank(context
												.getHeadImg())
										&& !context.getHeadImg().toLowerCase()
												.equals("null")) {
									threadPool.execute(new Runnable() {
										@Override
										public void run() {
											try {
												sendTaskComplate(1, "620019");
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								}

								// Other screens listening for this action string can reload the
								// user info.
								context.sendBroadcast(new Intent(
										"action_refresh_user_info"));
								// A result code is set only when the screen was opened with the
								// H5ViewActivity "from" marker.
								if (H5ViewActivity.JUMP_FROM.equals(from)) {
									setResult(H5ViewActivity.SET_USER_MOBILE);
								}
								finish();
							}
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog that a pending request left open when the activity is
		// destroyed.
		this.stopLoadingDialog();
	}
}
