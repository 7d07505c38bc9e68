/*
 * Holds one review: its id, an overall score, text, time string, four sub-scores, the reviewer's
 * name, the product name and an image-name string. Every value arrives through the single
 * eleven-argument constructor and can be changed by the setters. The class does not relate the
 * overall score to the four sub-scores.
 */
package com.ralralor.hayl.entity;

public class CommentItem {
	
	private String RId;//评论id
	/**
	 * The scores are boxed Doubles that may be null, and no range is enforced here.
	 */
	private Double Score;//总体评分
	private String Content;//评论信息
	/**
	 * ReviewTime is kept as text, so any parsing or ordering by time happens outside this class.
	 */
	private String ReviewTime;//评论时间
	private Double Score1;//描述相符分值
	private Double Score2;//服务态度分值
	private Double Score3;//发货速度分值
	private Double Score4;//物流速度分值
	private String UserName;//评论者名称
	private String ProductName;//评论商品名称
	/**
	 * All image names for the review share this one String, and no splitting happens here. Unlike
	 * the capitalised fields, it is assigned through this. in the constructor.
	 */
	private String imgNames;//评论图片
	
	public CommentItem(String rId, Double score, String content,
			String reviewTime, Double score1, Double score2, Double score3,
			Double score4, String userName, String productName,String imgNames) {
		super();
		RId = rId;
		Score = score;
		Content = content;
		ReviewTime = reviewTime;
		Score1 = score1;
		Score2 = score2;
		Score3 = score3;
		Score4 = score4;
		UserName = userName;
		ProductName = productName;
		this.imgNames=imgNames;
	}
	public String getRId() {
		return RId;
	}
	public void setRId(String rId) {
		RId = rId;
	}
	public Double getScore() {
		return Score;
	}
	public void setScore(Double score) {
		Score = score;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getReviewTime() {
		return ReviewTime;
	}
	public void setReviewTime(String reviewTime) {
		ReviewTime = reviewTime;
	}
	public Double getScore1() {
		return Score1;
	}
	public void setScore1(Double score1) {
		Score1 = score1;
	}
	public Double getScore2() {
		return Score2;
	}
	public void setScore2(Double score2) {
		Score2 = score2;
	}
	public Double getScore3() {
		return Score3;
	}
	public void setScore3(Double score3) {
		Score3 = score3;
	}
	public Double getScore4() {
		return Score4;
	}
	public void setScore4(Double score4) {
		Score4 = score4;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getImgNames() {
		return imgNames;
	}
	public void setImgNames(String imgNames) {
		this.imgNames = imgNames;
	}
	
	
}
