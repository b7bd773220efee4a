/*
 * Pairs a title with a list of SearchParam entries; a SearchHotelResult holds several of these
 * under one paramType.
 */
package com.caldelix.retail.entity;

import java.util.List;

public class SearchContent {

	private String title;
	private List<SearchParam> content;

	public List<SearchParam> getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(List<SearchParam> content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
