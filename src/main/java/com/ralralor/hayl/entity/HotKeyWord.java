/*
 * Pairs a search keyword with num, its search count. The constructor sets both and the setters can
 * change them.
 */
package com.ralralor.hayl.entity;

public class HotKeyWord {
	
	private Integer num;//搜索次数
	private String KeyWord;
	
	public HotKeyWord(Integer num, String keyWord) {
		super();
		this.num = num;
		KeyWord = keyWord;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public String getKeyWord() {
		return KeyWord;
	}

	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
}
