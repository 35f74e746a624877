/*
 * Plain holder of fourteen Strings for a step: moduleNo, titleNo and descNo next to stepNo, eight
 * text fields from extra through audio, and two dates. Each value is set through the constructor
 * or a setter and returned unchanged. The class never reads, parses or combines these values, so
 * null or blank text passes straight through.
 */
package com.ralnelin.pelrirex.data.model;

public class Step {

	/**
	 * No initial values, so all fourteen fields are null after the no-argument constructor.
	 */
	private String stepNo;
	private String moduleNo;
	private String titleNo;
	private String descNo;
	/**
	 * extra through audio are held as plain text, and this class never interprets them.
	 */
	private String extra;
	private String sup;
	private String story;
	private String question;
	private String caseStudy;
	private String form;
	private String game;
	private String audio;
	/**
	 * Dates are Strings, so no date format is enforced here.
	 */
	private String dateAdded;
	private String dateUpdated;

	public Step() {
	}

	/**
	 * Fourteen Strings are assigned in field order. Because every parameter has the same type, the
	 * compiler cannot catch two swapped arguments, such as story and question.
	 */
	public Step(String stepNo, String moduleNo, String titleNo,String descNo, String extra,
				String sup,  String story, String question,String caseStudy,String form,
				String game,String audio,String dateAdded,String dateUpdated) {

		
		this.stepNo=stepNo;
		this.moduleNo=moduleNo;
		this.titleNo=titleNo;
		this.descNo=descNo;
		this.extra=extra;
		this.sup=sup;
		this.story=story;
		this.question=question;
		this.caseStudy=caseStudy;
		this.form=form;
		this.game=game;
		this.audio=audio;
		this.dateAdded=dateAdded;
		this.dateUpdated=dateUpdated;
	}


	/**
	 * Each getter returns the field as stored, with no replacement for null.
	 */
	public String getStepNo() {
		return this.stepNo;
	}

	public void setStepNo(String stepNo) {
		this.stepNo=stepNo;
	}
	
	public String getModuleNo() {
		return this.moduleNo;
	}

	public void setModuleNo(String moduleNo) {
		this.moduleNo=moduleNo;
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
	
	public String getExtra() {
		return this.extra;
	}

	public void setExtra(String extra) {
		this.extra=extra;
	}
	
	public String getSup() {
		return this.sup;
	}

	public void setSup(String sup) {
		this.sup=sup;
	}
	
	public String getStory() {
		return this.story;
	}

	public void setStory(String story) {
		this.story=story;
	}
	
	public String getQuestion() {
		return this.question;
	}

	public void setQuestion(String question) {
		this.question=question;
	}
	
	public String getCaseStudy() {
		return this.caseStudy;
	}

	public void setCaseStudy(String caseStudy) {
		this.caseStudy=caseStudy;
	}
	
	public String getForm() {
		return this.form;
	}

	public void setForm(String form) {
		this.form=form;
	}
	
	public String getGame() {
		return this.game;
	}

	public void setGame(String game) {
		this.game=game;
	}
	
	public String getAudio() {
		return this.audio;
	}

	public void setAudio(String audio) {
		this.audio=audio;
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
