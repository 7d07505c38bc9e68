/*
 * Wraps one full NewsKindBean, unlike the two sibling events that carry the simple kind bean, and
 * keeps it as passed in.
 */
package com.ralralor.hayl.event;

import com.ralralor.hayl.bean.NewsKindBean;

public class NewsKindChooseEvent {

	NewsKindBean mNewsKindBean;

	public NewsKindChooseEvent(NewsKindBean newsKindBean) {
		super();
		mNewsKindBean = newsKindBean;
	}

	public NewsKindBean getNewsKindBean() {
		return mNewsKindBean;
	}

	public void setNewsKindBean(NewsKindBean newsKindBean) {
		mNewsKindBean = newsKindBean;
	}

}
