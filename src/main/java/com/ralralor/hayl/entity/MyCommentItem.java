package com.ralralor.hayl.entity;

/**
 * One of the user's own comments, as GetPersonnalEval returns it (field names as in the JSON).
 */
public class MyCommentItem {

	private String ProductName;//评论商品名称
	private String UserName;//商户名称
	private String Content;//评论内容
	private Integer Score1;//描述相符分值
	private Integer Score2;//服务态度分值
	private Integer Score3;//发货速度分值
	private Integer Score4;//物流速度分值

	public MyCommentItem() {
		super();
	}

	public String getProductName() {
		return ProductName;
	}

	public String getUserName() {
		return UserName;
	}

	public String getContent() {
		return Content;
	}

	public Integer getScore1() {
		return Score1;
	}

	public Integer getScore2() {
		return Score2;
	}

	public Integer getScore3() {
		return Score3;
	}

	public Integer getScore4() {
		return Score4;
	}

}
