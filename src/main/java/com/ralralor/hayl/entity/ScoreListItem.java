/*
 * Records one entry of a points list: the product and unit involved, the trade date and type, the
 * amounts added and removed, and a points value. The date and type are kept as text exactly as
 * given. The three counts are boxed, so any of them may be null.
 */
package com.ralralor.hayl.entity;

public class ScoreListItem {

	private String PId;
	private String ProductName;
	private String UnitName;
	private String TradeDate;
	private String TradeType;
	private Integer Increased;
	private Integer Reduced;
	private Integer Points;

	public ScoreListItem(String pId, String productName, String unitName, String tradeDate, String tradeType, Integer increased, Integer reduced, Integer points) {
		super();
		PId = pId;
		ProductName = productName;
		UnitName = unitName;
		TradeDate = tradeDate;
		TradeType = tradeType;
		Increased = increased;
		Reduced = reduced;
		Points = points;
	}

	public String getPId() {
		return PId;
	}

	public void setPId(String pId) {
		PId = pId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	public String getTradeDate() {
		return TradeDate;
	}

	public void setTradeDate(String tradeDate) {
		TradeDate = tradeDate;
	}

	public String getTradeType() {
		return TradeType;
	}

	public void setTradeType(String tradeType) {
		TradeType = tradeType;
	}

	public Integer getIncreased() {
		return Increased;
	}

	public void setIncreased(Integer increased) {
		Increased = increased;
	}

	public Integer getReduced() {
		return Reduced;
	}

	public void setReduced(Integer reduced) {
		Reduced = reduced;
	}

	public Integer getPoints() {
		return Points;
	}

	public void setPoints(Integer points) {
		Points = points;
	}

	@Override
	public String toString() {
		// Builds a debug string by plain concatenation, so a null field prints as the word null.
		// For example, Increased 5, Reduced null and Points 20 end the string with "Increased=5,
		// Reduced=null, Points=20]".
		return "ScoreListItem [PId=" + PId + ", ProductName=" + ProductName + ", UnitName=" + UnitName + ", TradeDate=" + TradeDate + ", TradeType=" + TradeType + ", Increased=" + Increased + ", Reduced=" + Reduced + ", Points=" + Points + "]";
	}
	
	

}
