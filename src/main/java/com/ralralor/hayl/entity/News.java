/*
 * Serializable news record for the older SOAP screens, filled one field at a time through setters
 * and passed whole in an Intent. ID and Lbmc can be set and appear in toString, but they have no
 * getters.
 */
package com.ralralor.hayl.entity;

import java.io.Serializable;

/**
 * A news article of the old SOAP screens (GetYLNews.asmx GetNews), passed to NewsDetailActivity as
 * "newsinfo".
 */
public class News implements Serializable {

	private String ID;
	private String Title;
	private String Source;
	private String Lbmc;
	private String Fbdate;
	private String Content;

	public News() {
		super();
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public void setLbmc(String lbmc) {
		Lbmc = lbmc;
	}

	public String getFbdate() {
		return Fbdate;
	}

	public void setFbdate(String fbdate) {
		Fbdate = fbdate;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	@Override
	public String toString() {
		// Content is left out, so logging a news item does not print the whole article body.
		return "News [ID=" + ID + ", Title=" + Title + ", Source=" + Source + ", Lbmc=" + Lbmc
				+ ", Fbdate=" + Fbdate + "]";
	}
}
