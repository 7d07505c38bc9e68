/*
 * Flattened view of one order line. It carries the delivery address and recipient, the order's
 * number, state, times, payment and delivery method, the merchant's details, and the product's
 * price, spec, weight, image and delivery charges. All 28 fields are public, so they can be read
 * and written directly as well as through accessors that add no checks. The no-argument
 * constructor leaves every field null. The 28-argument constructor assigns them in declaration
 * order, and toString prints them in that same order.
 */
package com.ralralor.hayl.entity;

public class OrderDetailItem {
	/**
	 * The address parts from County down to Address are separate strings. Nothing here joins them
	 * into one line.
	 */
	public String County;//镇/县/乡
	public String Street;//街道
	public String Community;//小区
	public String Address;//详细地址
	/**
	 * Shipper and Tel belong to the recipient, unlike Linker and JoinTel further down, which
	 * belong to the merchant.
	 */
	public String Shipper;//收货人姓名
	public String Tel;//收货人电话
	public String Remark;//留言
	public String OrderNo;//订单号
	/**
	 * OrderState is free text, and no set of allowed states is defined in this class.
	 */
	public String OrderState;//订单状态
	/**
	 * OrderDate, SendTime, FinishDate and RevTime are all Strings. They keep whatever format the
	 * source supplies and compare as text, not as times.
	 */
	public String OrderDate;//下单时间
	public String SendTime;//发货时间
	public String FinishDate;//完成时间
	public String RevTime;//收货时间
	/**
	 * PayType and TypeName hold names rather than ids, stored as given.
	 */
	public String PayType;//支付方式
	public String TypeName;//配送方式
	
	/**
	 * The fields from BId to Region describe the merchant rather than the buyer.
	 */
	public String BId;//商户id
	public String UnitName;//商户名
	public String Linker;//商户联系人
	public String JoinTel;//商户联系电话
	public String Region;//商户区域
	
	public String ProductId;//商品id
	public String ProductName;//商品名称
	/**
	 * SalePrice and the charges are boxed Doubles that can be null. No total is computed here, so
	 * combining price, PayCharge and AdjustPayCharge is left to callers.
	 */
	public Double SalePrice;//商品销售价
	public String Attr;//商品规格名称
	/**
	 * Gives the grams for one unit of the spec named in Attr. For example, a half-kilo pack would
	 * carry Weight 500.0.
	 */
	public Double Weight;//规格相当于多少g
	public String Img1;//商品图片名
	public Double PayCharge;//配送费
	/**
	 * AdjustPayCharge sits beside PayCharge rather than replacing it. This class does not decide
	 * which of the two applies.
	 */
	public Double AdjustPayCharge;//调整配送费
	
	/**
	 * Leaves every field null, for filling piecemeal through the public fields or the setters.
	 */
	public OrderDetailItem() {
		super();
	}

	/**
	 * The parameters follow field declaration order. With 28 mostly String arguments, a shifted
	 * argument compiles silently, so keep this list, the fields and toString in step when adding
	 * one.
	 */
	public OrderDetailItem(String county, String street, String community,
			String address, String shipper, String tel, String remark,
			String orderNo, String orderState, String orderDate,
			String sendTime, String finishDate, String revTime,
			String payType, String typeName, String bId, String unitName,
			String linker, String joinTel, String region, String productId,
			String productName, Double salePrice, String attr, Double weight,
			String img1, Double payCharge, Double adjustPayCharge) {
		super();
		County = county;
		Street = street;
		Community = community;
		Address = address;
		Shipper = shipper;
		Tel = tel;
		Remark = remark;
		OrderNo = orderNo;
		OrderState = orderState;
		OrderDate = orderDate;
		SendTime = sendTime;
		FinishDate = finishDate;
		RevTime = revTime;
		PayType = payType;
		TypeName = typeName;
		BId = bId;
		UnitName = unitName;
		Linker = linker;
		JoinTel = joinTel;
		Region = region;
		ProductId = productId;
		ProductName = productName;
		SalePrice = salePrice;
		Attr = attr;
		Weight = weight;
		Img1 = img1;
		PayCharge = payCharge;
		AdjustPayCharge = adjustPayCharge;
	}

	public String getCounty() {
		return County;
	}
	public void setCounty(String county) {
		County = county;
	}
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public String getCommunity() {
		return Community;
	}
	public void setCommunity(String community) {
		Community = community;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getShipper() {
		return Shipper;
	}
	public void setShipper(String shipper) {
		Shipper = shipper;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}
	public String getSendTime() {
		return SendTime;
	}
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}
	public String getFinishDate() {
		return FinishDate;
	}
	public void setFinishDate(String finishDate) {
		FinishDate = finishDate;
	}
	public String getRevTime() {
		return RevTime;
	}
	public void setRevTime(String revTime) {
		RevTime = revTime;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getBId() {
		return BId;
	}
	public void setBId(String bId) {
		BId = bId;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	public String getLinker() {
		return Linker;
	}
	public void setLinker(String linker) {
		Linker = linker;
	}
	public String getJoinTel() {
		return JoinTel;
	}
	public void setJoinTel(String joinTel) {
		JoinTel = joinTel;
	}
	public String getRegion() {
		return Region;
	}
	public void setRegion(String region) {
		Region = region;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public Double getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(Double salePrice) {
		SalePrice = salePrice;
	}
	public String getAttr() {
		return Attr;
	}
	public void setAttr(String attr) {
		Attr = attr;
	}
	public Double getWeight() {
		return Weight;
	}
	public void setWeight(Double weight) {
		Weight = weight;
	}
	public String getImg1() {
		return Img1;
	}
	public void setImg1(String img1) {
		Img1 = img1;
	}
	public Double getPayCharge() {
		return PayCharge;
	}
	public void setPayCharge(Double payCharge) {
		PayCharge = payCharge;
	}
	public Double getAdjustPayCharge() {
		return AdjustPayCharge;
	}
	public void setAdjustPayCharge(Double adjustPayCharge) {
		AdjustPayCharge = adjustPayCharge;
	}
	
	@Override
	public String toString() {
		return "OrderDetailItem [County=" + County + ", Street=" + Street
				+ ", Community=" + Community + ", Address=" + Address
				+ ", Shipper=" + Shipper + ", Tel=" + Tel + ", Remark="
				+ Remark + ", OrderNo=" + OrderNo + ", OrderState="
				+ OrderState + ", OrderDate=" + OrderDate + ", SendTime="
				+ SendTime + ", FinishDate=" + FinishDate + ", RevTime="
				+ RevTime + ", PayType=" + PayType + ", TypeName=" + TypeName
				+ ", BId=" + BId + ", UnitName=" + UnitName + ", Linker="
				+ Linker + ", JoinTel=" + JoinTel + ", Region=" + Region
				+ ", ProductId=" + ProductId + ", ProductName=" + ProductName
				+ ", SalePrice=" + SalePrice + ", Attr=" + Attr + ", Weight="
				+ Weight + ", Img1=" + Img1 + ", PayCharge=" + PayCharge
				+ ", AdjustPayCharge=" + AdjustPayCharge + "]";
	}
	
}
