package com.ralnelin.pelrirex.layout;

/**
 * One section (tab) of a lesson text: its number and content.
 */
public class SectionItem {

	private int sectionNo;
	private String sectionContent;

	public SectionItem(int sectionNo, String sectionContent) {
		this.sectionNo = sectionNo;
		this.sectionContent = sectionContent;
	}

	public int getSectionNo() {
		return sectionNo;
	}

	public String getSectionContent() {
		return sectionContent;
	}
}
