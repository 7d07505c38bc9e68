/*
 * Serializable record for one payment type entry: its id, type name, bank account, PID and KEY
 * strings, a merchant id and a creation time string. The empty constructor leaves all seven null,
 * and the full constructor assigns them in declaration order. The accessors read and write without
 * checks, and toString prints all seven fields, KEY included.
 */
package com.ralralor.hayl.entity;

import java.io.Serializable;

public class PayTypeItem implements Serializable{

	private String TypeId;
	private String PayType;
	private String BankAccount;
	private String PID;
	private String KEY;
	private String BId;
	/**
	 * CreateTime is plain text, so ordering entries by it compares strings, not times.
	 */
	private String CreateTime;
	
	public PayTypeItem() {
		super();
	}

	public PayTypeItem(String typeId, String payType, String bankAccount,
			String pID, String kEY, String bId, String createTime) {
		super();
		TypeId = typeId;
		PayType = payType;
		BankAccount = bankAccount;
		PID = pID;
		KEY = kEY;
		BId = bId;
		CreateTime = createTime;
	}


	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getBankAccount() {
		return BankAccount;
	}

	public void setBankAccount(String bankAccount) {
		BankAccount = bankAccount;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public String getKEY() {
		return KEY;
	}

	public void setKEY(String kEY) {
		KEY = kEY;
	}

	public String getBId() {
		return BId;
	}

	public void setBId(String bId) {
		BId = bId;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	@Override
	public String toString() {
		return "PayTypeItem [TypeId=" + TypeId + ", PayType=" + PayType
				+ ", BankAccount=" + BankAccount + ", PID=" + PID + ", KEY="
				+ KEY + ", BId=" + BId + ", CreateTime=" + CreateTime + "]";
	}
	
	
}
