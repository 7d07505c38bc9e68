/*
 * Groups a list of child entries under one parent id and name. Each child entry describes one
 * provider: address, logo, phone, id, short introduction, unit name, county and community. The
 * fields carry no annotations, so any mapper that fills them by field name needs keys spelled
 * exactly as these, capitals included.
 */
package com.ralralor.hayl.entity;

import java.util.List;

public class RecommentSaler {

	private String Id;
	private String Name;
	/**
	 * Null until setChilid is called. getChilid hands back this same list, so changes made through
	 * it show up here.
	 */
	private List<ChilidBean> chilid;



	public static class ChilidBean {
		private String Address;
		private String Logo;
		private String Tel;
		private String JId;
		private String BriefIntro;

		public String getBzCounty() {
			return bzCounty;
		}

		public void setBzCounty(String bzCounty) {
			this.bzCounty = bzCounty;
		}

		private String bzCounty;

		public String getUnitName() {
			return UnitName;
		}

		public void setUnitName(String unitName) {
			UnitName = unitName;
		}

		private String UnitName;

		public String getCommunity() {
			return Community;
		}

		public void setCommunity(String community) {
			Community = community;
		}

		private String Community;

		public String getAddress() {
			return Address;
		}

		public void setAddress(String Address) {
			this.Address = Address;
		}

		public String getLogo() {
			return Logo;
		}

		public void setLogo(String Logo) {
			this.Logo = Logo;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String Tel) {
			this.Tel = Tel;
		}

		public String getJId() {
			return JId;
		}

		public void setJId(String JId) {
			this.JId = JId;
		}

		public String getBriefIntro() {
			return BriefIntro;
		}

		public void setBriefIntro(String BriefIntro) {
			this.BriefIntro = BriefIntro;
		}
	}



	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public List<ChilidBean> getChilid() {
		return chilid;
	}

	public void setChilid(List<ChilidBean> chilid) {
		this.chilid = chilid;
	}


}
