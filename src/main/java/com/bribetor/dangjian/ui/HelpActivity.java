/*
 * Runs a swipe-through help screen: touches on the ViewFlipper go to a GestureDetector, and
 * horizontal flings page forward or back, with clickImage shown only on the last page. Flinging
 * past the last page, tapping the skip text or calling tomain opens MainActivity and finishes this
 * screen. Permission results are forwarded to AndPermission; on denial a toast appears, and for
 * permissions denied for good a settings dialog is shown. The activity registers with CompleteQuit
 * in onCreate and removes itself in onDestroy.
 */
package com.bribetor.dangjian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.CompleteQuit;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class HelpActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

	private ViewFlipper viewFlipper;

	private GestureDetector detector;
	/**
	 * Number of flipper pages, read once in initView.
	 */
	private int filpper_count;
	/**
	 * Index the last fling moved to; onFling compares it with 0 and with filpper_count.
	 */
	private int current = 0;
	private BaseActivity context;
	private ImageView clickImage;
	private TextView skip;
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// Uses the context field, which onCreate sets before any permission result can arrive.
			Toast.makeText(HelpActivity.this.context, HelpActivity.this.context.getResources().getString(R.string.get_permission_fail), Toast.LENGTH_SHORT).show();
			if (AndPermission.hasAlwaysDeniedPermission(HelpActivity.this.context, deniedPermissions)) {
			AndPermission.defaultSettingDialog(HelpActivity.this.context,requestCode)
			.setTitle(HelpActivity.this.context.getResources().getString(R.string.get_permission_fail_title))
			.setMessage(HelpActivity.this.context.getResources().getString(R.string.get_permission_fail_message))
			.setPositiveButton(HelpActivity.this.context.getResources().getString(R.string.get_permission_btn_title))
			.show();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_help);
		activity = this;
		context = this;
		CompleteQuit.getInstance().addActivity(this);
		initView();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
	}

	public void initView() {

		skip = (TextView) this.findViewById(R.id.more_skip);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toMainActivity();
			}
		});

		detector = new GestureDetector(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.more_flipper);
		viewFlipper.setOnTouchListener(this);

		filpper_count = viewFlipper.getChildCount();
		clickImage = (ImageView) findViewById(R.id.clickImage);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The detector only sees the later move and up events because onDown returns true.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Returning true claims the gesture; returning false would stop later events from reaching
		// onTouch, so onFling would never fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving left by more than 30 px advances. With 4 pages and page 2 shown, current
		// becomes 3, which equals count − 1, so clickImage appears and showNext runs; from page 3,
		// current becomes 4, which equals count, so MainActivity opens.
		if (e1.getX() - e2.getX() > 30) {
			current = 1 + viewFlipper.getDisplayedChild();
			if ((current == filpper_count - 1))
				clickImage.setVisibility(View.VISIBLE);
			if (current != filpper_count)
				viewFlipper.showNext();
			else
				toMainActivity();
		} else if (e2.getX() - e1.getX() > 30) {
			// A right swipe of more than 30 px steps back unless the stored index is already 0.
			if (current != 0) {
				current = viewFlipper.getDisplayedChild() - 1;
				viewFlipper.showPrevious();
			}

			// clickImage is hidden whenever the index is not the last page.
			if ((current != filpper_count - 1))
				clickImage.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}
	private void toMainActivity(){
		Intent it = new Intent(activity, MainActivity.class);
		startActivity(it);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key is not handled here, and the superclass gets it, so the default back
			// behaviour still applies.
			if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
				
			}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Has the signature of a layout android:onClick handler.
	 */
	public void tomain(View view) {
		toMainActivity();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call in onCreate.
		CompleteQuit.getInstance().remove(this);
	}
}
