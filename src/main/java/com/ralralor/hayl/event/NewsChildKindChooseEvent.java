/*
 * Carries one chosen news kind at the child level. It has the same shape as the father-level event
 * and differs from it only by class.
 */
package com.ralralor.hayl.event;

import com.ralralor.hayl.bean.NewsSimpleKindBean;

public class NewsChildKindChooseEvent {

	NewsSimpleKindBean newsKindBean;

	public NewsChildKindChooseEvent(NewsSimpleKindBean newsKindBean) {
		super();
		this.newsKindBean = newsKindBean;
	}

	public NewsSimpleKindBean getNewsKindBean() {
		return newsKindBean;
	}

	public void setNewsKindBean(NewsSimpleKindBean newsKindBean) {
		this.newsKindBean = newsKindBean;
	}

}
