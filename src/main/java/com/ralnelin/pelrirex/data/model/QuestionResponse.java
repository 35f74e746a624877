/*
 * Plain holder of six Strings for one response (groupNo, stepNo, questionNo, noRaised, noTotal and
 * dateAnswered), each stored and returned as given with no parsing.
 */
package com.ralnelin.pelrirex.data.model;

public class QuestionResponse {

	/**
	 * No initial values, so each field is null after the no-argument constructor.
	 */
	private String groupNo;
	private String stepNo;
	private String questionNo;
	/**
	 * noRaised and noTotal are Strings; nothing here checks that they hold numbers or that
	 * noRaised does not exceed noTotal.
	 */
	private String noRaised;
	private String noTotal;
	private String dateAnswered;

	public QuestionResponse() {
	}

	/**
	 * Arguments are assigned in field order.
	 */
	public QuestionResponse(String groupNo, String stepNo, String questionNo, String noRaised, String noTotal, String dateAnswered) {

		this.groupNo=groupNo;
		this.stepNo=stepNo;
		this.questionNo=questionNo;
		this.noRaised=noRaised;
		this.noTotal=noTotal;
		this.dateAnswered=dateAnswered;
	}


	public String getGroupNo() {
		return this.groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo=groupNo;
	}
	
	public String getStepNo() {
		return this.stepNo;
	}

	public void setStepNo(String stepNo) {
		this.stepNo=stepNo;
	}
	
	public String getQuestionNo() {
		return this.questionNo;
	}

	public void setQuestionNo(String questionNo) {
		this.questionNo=questionNo;
	}
	
	public String getNoRaised() {
		return this.noRaised;
	}

	public void setNoRaised(String noRaised) {
		this.noRaised=noRaised;
	}
	
	public String getNoTotal() {
		return this.noTotal;
	}

	public void setNoTotal(String noTotal) {
		this.noTotal=noTotal;
	}
	
	public String getDateAnswered() {
		return this.dateAnswered;
	}

	public void setDateAnswered(String dateAnswered) {
		this.dateAnswered=dateAnswered;
	}



}
