/*
 * Plain holder of five Strings (unitNo, titleNo, rank and two dates), each stored and returned as
 * given.
 */
package com.ralnelin.pelrirex.data.model;

public class Unit {


	/**
	 * No initial values, so each field is null after the no-argument constructor.
	 */
	private String unitNo;
	private String titleNo;
	/**
	 * rank is stored as text and is never parsed into a number here.
	 */
	private String rank;
	private String dateAdded;
	private String dateUpdated;

	public Unit() {
	}

	/**
	 * Arguments are assigned in field order.
	 */
	public Unit(String unitNo, String titleNo, String rank, String dateAdded, String dateUpdated) {

		this.unitNo=unitNo;
		this.titleNo=titleNo;
		this.rank=rank;
		this.dateAdded=dateAdded;
		this.dateUpdated=dateUpdated;
	}


	public String getUnitNo() {
		return this.unitNo;
	}

	public void setUnitNo(String unitNo) {
		this.unitNo=unitNo;
	}
	
	public String getTitleNo() {
		return this.titleNo;
	}

	public void setTitleNo(String titleNo) {
		this.titleNo=titleNo;
	}
	
	public String getRank() {
		return this.rank;
	}

	public void setRank(String rank) {
		this.rank=rank;
	}

	public String getDateAdded() {
		return this.dateAdded;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded=dateAdded;
	}
	
	public String getDateUpdated() {
		return this.dateUpdated;
	}

	public void setDateUpdated(String dateUpdated) {
		this.dateUpdated=dateUpdated;
	}



}
