/*
 * Plain holder of five Strings (menuNo, titleNo, descNo and two dates), each set through the
 * constructor or a setter and returned unchanged, with no parsing or checks.
 */
package com.ralnelin.pelrirex.data.model;

public class Menu {

	/**
	 * These fields have no initial values, so each is null after the no-argument constructor,
	 * unlike Meeting's empty-string defaults.
	 */
	private String menuNo;
	private String titleNo;
	private String descNo;
	private String dateAdded;
	private String dateUpdated;

	public Menu() {
	}

	/**
	 * Arguments are assigned in field order; because all five are Strings, a swapped pair still
	 * compiles.
	 */
	public Menu(String menuNo, String titleNo, String descNo, String dateAdded, String dateUpdated) {
		
		this.menuNo=menuNo;
		this.titleNo=titleNo;
		this.descNo=descNo;
		this.dateAdded=dateAdded;
		this.dateUpdated=dateUpdated;


	}

	public String getMenuNo() {
		return this.menuNo;
	}

	public void setMenuNo(String menuNo) {
		this.menuNo=menuNo;
	}
	
	public String getTitleNo() {
		return this.titleNo;
	}

	public void setTitleNo(String titleNo) {
		this.titleNo=titleNo;
	}
	
	public String getDescNo() {
		return this.descNo;
	}

	public void setDescNo(String descNo) {
		this.descNo=descNo;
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
