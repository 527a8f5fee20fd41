/*
 * Shows a loading dialog, then runs result with the intent's "extra" string on a background
 * thread; whether result returns or throws, the dialog is dismissed and the screen finishes. With
 * no extras it shows a toast and finishes at once.
 */
package com.bribetor.dangjian.ui.app;

import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.ui.BaseActivity;

public class PushMainActivity extends BaseActivity {
	
	private BaseActivity context;
	
	private String extra;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = PushMainActivity.this;
		bundle = getIntent().getExtras();
		// The dialog is shown before the work starts and is dismissed once result returns or
		// throws; the activity then finishes.
		startLoadingDialog(context, this.getResources().getString(R.string.loading_msg));
		if(bundle != null){
			extra = bundle.getString("extra");
			// Runs result off the main thread so onCreate returns while the loading dialog is
			// shown.
			new Thread(){
				@Override
				public void run(){
					try {
						result(context,extra);
						dismissLoadingDialog();
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoadingDialog();
						finish();
					}
				}
			}.start();
		}else{
			Toast.makeText(this,"未传入有效的参数!",Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
			finish();
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.stopLoadingDialog();
	}

}
