/*
 * Contract for a ViewFlow page indicator that receives switches, its ViewFlow and scroll offsets.
 */
package com.bribetor.dangjian.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * 設置ViewFlow
	 */
	public void setViewFlow(ViewFlow view);

	void onScrolled(int i, int j, int oldX, int oldY);
	
}
