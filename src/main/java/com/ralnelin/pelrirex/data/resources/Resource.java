/*
 * Plain holder for the resource references of one item: story, form, case study, game and audio.
 * ResourceHelper splits each field on commas into numbers and treats a null field, or one that
 * trims to "0", as having no entries.
 */
package com.ralnelin.pelrirex.data.resources;

public class Resource {
	private String story;
	private String form;
	private String caseStudy;
	private String game;
	private String audio;

	/**
	 * Leaves every field null, so ResourceHelper skips all five kinds until setters fill them.
	 */
	public Resource() {}

	public Resource(String story, String form, String caseStudy, String game,
			String audio) {
		super();
		this.story = story;
		this.form = form;
		this.caseStudy = caseStudy;
		this.game = game;
		this.audio = audio;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getCaseStudy() {
		return caseStudy;
	}

	public void setCaseStudy(String caseStudy) {
		this.caseStudy = caseStudy;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}
}
