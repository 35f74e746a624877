/*
 * Plain holder of six Strings recording progress (groupNo, unitNo, moduleNo, stepNo and start and
 * end dates), each stored and returned as given.
 */
package com.ralnelin.pelrirex.data.model;

public class Progress {

	/**
	 * No initial values, so each field is null after the no-argument constructor.
	 */
	private String groupNo;
	private String unitNo;
	private String moduleNo;
	private String stepNo;
	/**
	 * The dates are Strings, so nothing here parses them or checks that dateEnded falls after
	 * dateStarted.
	 */
	private String dateStarted;
	private String dateEnded;

	public Progress() {
	}

	/**
	 * Arguments are assigned in field order.
	 */
	public Progress(String groupNo, String unitNo, String moduleNo, String stepNo, String dateStarted, String dateEnded) {

		this.groupNo=groupNo;
		this.unitNo=unitNo;
		this.moduleNo=moduleNo;
		this.stepNo=stepNo;
		this.dateStarted=dateStarted;
		this.dateEnded=dateEnded;
	}


	public String getGroupNo() {
		return this.groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo=groupNo;
	}
	
	public String getUnitNo() {
		return this.unitNo;
	}

	public void setUnitNo(String unitNo) {
		this.unitNo=unitNo;
	}
	
	public String getModuleNo() {
		return this.moduleNo;
	}

	public void setModuleNo(String moduleNo) {
		this.moduleNo=moduleNo;
	}
	
	public String getStepNo() {
		return this.stepNo;
	}

	public void setStepNo(String stepNo) {
		this.stepNo=stepNo;
	}

	public String getDateStarted() {
		return this.dateStarted;
	}

	public void setDateStarted(String dateStarted) {
		this.dateStarted=dateStarted;
	}
	
	public String getDateEnded() {
		return this.dateEnded;
	}

	public void setDateEnded(String dateEnded) {
		this.dateEnded=dateEnded;
	}


}
