/*
 * Serializable pair of ID and Lbmc strings. The empty constructor leaves both null, and toString
 * prints both for logging.
 */
package com.ralralor.hayl.entity;

import java.io.Serializable;

public class NewsType implements Serializable{

	private String ID;
	private String Lbmc; 
	
	public NewsType(String iD, String lbmc) {
		super();
		ID = iD;
		Lbmc = lbmc;
	}
	
	public NewsType(){
		super();
	}
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getLbmc() {
		return Lbmc;
	}

	public void setLbmc(String lbmc) {
		Lbmc = lbmc;
	}

	@Override
	public String toString() {
		return "NewsType [ID=" + ID + ", Lbmc=" + Lbmc + "]";
	}
	
}
