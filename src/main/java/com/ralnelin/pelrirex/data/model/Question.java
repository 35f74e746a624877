/*
 * Plain holder of four Strings (questionNo, descNo and two dates), each stored and returned as
 * given.
 */
package com.ralnelin.pelrirex.data.model;

public class Question {

	/**
	 * No initial values, so each field is null after the no-argument constructor.
	 */
	private String questionNo;
	private String descNo;
	private String dateAdded;
	private String dateUpdated;

	public Question() {
	}

	/**
	 * Arguments are assigned in field order.
	 */
	public Question(String questionNo, String descNo,String dateAdded,String dateUpdated) {

		this.questionNo=questionNo;
		this.descNo=descNo;
		this.dateAdded=dateAdded;
		this.dateUpdated=dateUpdated;
	
	}

	public String getQuestionNo() {
		return this.questionNo;
	}

	public void setQuestionNo(String questionNo) {
		this.questionNo=questionNo;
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
