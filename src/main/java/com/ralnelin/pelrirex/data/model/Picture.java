/*
 * Plain holder of six Strings for a picture (pictureNo, groupNo, titleNo, photo and two dates),
 * each stored and returned as given with no conversion.
 */
package com.ralnelin.pelrirex.data.model;

public class Picture {

	/**
	 * No initial values, so every field is null after the no-argument constructor.
	 */
	private String pictureNo;
	private String groupNo;
	private String titleNo;
	/**
	 * photo is a String set directly, unlike Meeting's minutes setter, which takes a Bitmap and
	 * encodes it; whatever text is set here comes back unchanged.
	 */
	private String photo;
	private String dateAdded;
	private String dateUpdated;

	public Picture() {
	}

	/**
	 * Arguments map to fields in the same order.
	 */
	public Picture(String pictureNo ,String groupNo, String titleNo, String photo, String dateAdded, String dateUpdated) {

		this.pictureNo=pictureNo;
		this.groupNo=groupNo;
		this.titleNo=titleNo;
		this.photo=photo;
		this.dateAdded=dateAdded;
		this.dateUpdated=dateUpdated;
	
	}

	public String getPictureNo() {
		return this.pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo=pictureNo;
	}
	
	public String getGroupNo() {
		return this.groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo=groupNo;
	}
	
	public String getTitleNo() {
		return this.titleNo;
	}

	public void setTitleNo(String titleNo) {
		this.titleNo=titleNo;
	}
	
	public String getPhoto() {
		return this.photo;
	}

	public void setPhoto(String photo) {
		this.photo=photo;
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
