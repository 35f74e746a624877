/*
 * Carries seven Strings for a module (moduleNo, unitNo, titleNo, facilitationNo, form and two
 * dates). They are set through the constructor or the setters, and the getters return them
 * unchanged. Nothing is parsed or validated, so any text, including null, is accepted and handed
 * back as it was.
 */
package com.ralnelin.pelrirex.data.model;

public class Module {

	/**
	 * Every field is null after the no-argument constructor until a setter runs, and its getter
	 * then returns null.
	 */
	private String moduleNo;
	private String unitNo;
	private String titleNo;
	private String facilitationNo;
	private String form;
	private String dateAdded;
	private String dateUpdated;

	public Module() {
	}

	/**
	 * All seven parameters are Strings, so misordered arguments still compile.
	 */
	public Module(String moduleNo, String unitNo, String titleNo, String facilitationNo, String form, String dateAdded, String dateUpdated ) {
		
		// Assignment follows parameter order, which matches field order one to one.
		this.moduleNo= moduleNo;
		this.unitNo= unitNo;
		this.titleNo= titleNo;
		this.facilitationNo=facilitationNo;
		this.form=form;
		this.dateAdded=dateAdded;
		this.dateUpdated=dateUpdated;


	}

	public String getModuleNo() {
		return this.moduleNo;
	}

	public void setModuleNo(String moduleNo) {
		this.moduleNo= moduleNo;
	}
	
	public String getUnitNo() {
		return this.unitNo;
	}

	public void setUnitNo(String unitNo) {
		this.unitNo= unitNo;
	}
	
	public String getTitleNo() {
		return this.titleNo;
	}

	public void setTitleNo(String titleNo) {
		this.titleNo= titleNo;
	}
	
	public String getFacilitationNo() {
		return this.facilitationNo;
	}

	public void setFacilitationNo(String facilitationNo) {
		this.facilitationNo=facilitationNo;
	}
	
	/**
	 * form is kept as plain text and no format is checked here.
	 */
	public String getForm() {
		return this.form;
	}

	public void setForm(String form) {
		this.form=form;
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
