/*
 * Plain holder of six Strings (titleLangNo, titleNo, languageNo, title and two dates), each set
 * through the constructor or a setter and returned unchanged.
 */
package com.ralnelin.pelrirex.data.model;

public class TitleLang {

	/**
	 * No initial values, so every field is null after the no-argument constructor.
	 */
	private String titleLangNo;
	private String titleNo;
	private String languageNo;
	/**
	 * title is stored as given; this class does not check it against languageNo or any other
	 * field.
	 */
	private String title;
	private String dateAdded;
	private String dateUpdated;

	public TitleLang() {
	}

	/**
	 * Arguments are assigned in field order; all six are Strings, so misordered arguments still
	 * compile.
	 */
	public TitleLang(String titleLangNo, String titleNo, String languageNo, String title, String dateAdded, String dateUpdated) {

		this.titleLangNo=titleLangNo;
		this.titleNo=titleNo;
		this.languageNo=languageNo;
		this.title=title;
		this.dateAdded=dateAdded;
		this.dateUpdated=dateUpdated;
	}


	public String getTitleLangNo() {
		return this.titleLangNo;
	}

	public void setTitleLangNo(String titleLangNo) {
		this.titleLangNo=titleLangNo;
	}
	
	public String getTitleNo() {
		return this.titleNo;
	}

	public void setTitleNo(String titleNo) {
		this.titleNo=titleNo;
	}
	
	public String getLanguageNo() {
		return this.languageNo;
	}

	public void setLanguageNo(String languageNo) {
		this.languageNo=languageNo;
	}
	
	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title=title;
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
