/*
 * Carries one chosen news kind at the father level. The bean is held as given and can be replaced
 * through the setter.
 */
package com.ralralor.hayl.event;

import com.ralralor.hayl.bean.NewsSimpleKindBean;

public class NewsFatherKindChooseEvent {

	NewsSimpleKindBean newsKindBean;

	public NewsFatherKindChooseEvent(NewsSimpleKindBean newsKindBean) {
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
