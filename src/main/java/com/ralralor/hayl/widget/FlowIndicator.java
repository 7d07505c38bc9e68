package com.ralralor.hayl.widget;

/**
 * Simple Interface for a FlowIndicator. It extends ViewSwitchListener so it
 * is told about the View which is about to be shown.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Reports a scroll change of the ViewFlow.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

	/**
	 * Set the current ViewFlow.
	 */
	public void setViewFlow(ViewFlow view);

}
