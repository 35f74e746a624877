package com.ralnelin.pelrirex.layout;

/**
 * One list row: a title, a text, a status (0 to 2 or a drawable id) and, for stories and case
 * studies, the text_desc number it opens.
 */
public class NavDrawerItem {

	private String title;
	private String text;
	private int status;
	private String desc_no;

	public NavDrawerItem(String title, String text, int status) {
		this.title = title;
		this.text = text;
		this.status = status;
	}

	public NavDrawerItem(String title, String text, int status, String desc_no) {
		this(title, text, status);
		this.desc_no = desc_no;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDesc_no() {
		return desc_no;
	}
}
