package com.bribetor.dangjian.util;

import android.view.View;

/**
 * Like a click callback, but it also hands over a data object with the clicked view.
 */
public interface OnClickListener {
	/**
	 * 单击
	 * @param v
	 * @param data
	 */
	public void onClick(View v, Object data);



}
