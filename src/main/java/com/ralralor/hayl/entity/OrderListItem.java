/*
 * Serializable summary row for one order. It holds an id and order number, product name and image,
 * receiver, sale price, an integer weight, date, payment type, state, charge and money amounts,
 * and a review count. The fields are private and reached only through plain getters and setters.
 * The empty constructor leaves all fourteen null, and the fourteen-argument constructor sets them
 * in declaration order.
 */
package com.ralralor.hayl.entity;

import java.io.Serializable;

public class OrderListItem implements Serializable{
	
	/**
	 * OrderId and OrderNo are separate strings, so each row carries both an id and an order
	 * number.
	 */
	private String OrderId;
	private String ProductName;
	private String Img1;
	private String Receiver;
	private Double SalePrice;
	/**
	 * Weight is an Integer here, while OrderDetailItem keeps weight as a Double. Converting from
	 * that class drops any fraction, so 250.5 becomes 250 through intValue.
	 */
	private Integer Weight;
	private String OrderNo;
	private String OrderDate;
	private String PayType;
	private String OrderState;
	private Double PayCharge;
	/**
	 * PayCharge, PayMoney and CoilMoney are stored independently. No relation among them or to
	 * SalePrice is computed in this class.
	 */
	private Double PayMoney;
	private Double CoilMoney;
	/**
	 * RevCount stays null when the empty constructor is used, so a caller testing for zero reviews
	 * must handle null as well.
	 */
	private Integer RevCount;//评论次数
	
	public OrderListItem() {
		super();
	}

	/**
	 * The parameters follow field order: id, product, receiver, price, weight, order data and
	 * money amounts, with revCount last.
	 */
	public OrderListItem(String orderId, String productName, String img1,
			String receiver, Double salePrice, Integer weight, String orderNo,
			String orderDate, String payType, String orderState,
			Double payCharge, Double payMoney, Double coilMoney,
			Integer revCount) {
		super();
		OrderId = orderId;
		ProductName = productName;
		Img1 = img1;
		Receiver = receiver;
		SalePrice = salePrice;
		Weight = weight;
		OrderNo = orderNo;
		OrderDate = orderDate;
		PayType = payType;
		OrderState = orderState;
		PayCharge = payCharge;
		PayMoney = payMoney;
		CoilMoney = coilMoney;
		RevCount = revCount;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getImg1() {
		return Img1;
	}

	public void setImg1(String img1) {
		Img1 = img1;
	}

	public String getReceiver() {
		return Receiver;
	}

	public void setReceiver(String receiver) {
		Receiver = receiver;
	}

	public Double getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(Double salePrice) {
		SalePrice = salePrice;
	}

	public Integer getWeight() {
		return Weight;
	}

	public void setWeight(Integer weight) {
		Weight = weight;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public Double getPayCharge() {
		return PayCharge;
	}

	public void setPayCharge(Double payCharge) {
		PayCharge = payCharge;
	}

	public Double getPayMoney() {
		return PayMoney;
	}

	public void setPayMoney(Double payMoney) {
		PayMoney = payMoney;
	}

	public Double getCoilMoney() {
		return CoilMoney;
	}

	public void setCoilMoney(Double coilMoney) {
		CoilMoney = coilMoney;
	}
	
	public Integer getRevCount() {
		return RevCount;
	}

	public void setRevCount(Integer revCount) {
		RevCount = revCount;
	}

	/**
	 * Prints every field except RevCount, so log output does not show the review count.
	 */
	@Override
	public String toString() {
		return "OrderListItem [OrderId=" + OrderId + ", ProductName="
				+ ProductName + ", Img1=" + Img1 + ", Receiver=" + Receiver
				+ ", SalePrice=" + SalePrice + ", Weight=" + Weight
				+ ", OrderNo=" + OrderNo + ", OrderDate=" + OrderDate
				+ ", PayType=" + PayType + ", OrderState=" + OrderState
				+ ", PayCharge=" + PayCharge + ", PayMoney=" + PayMoney
				+ ", CoilMoney=" + CoilMoney + "]";
	}
	
}
