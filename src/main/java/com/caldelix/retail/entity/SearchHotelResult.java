/*
 * Represents one result category: a paramType string and its list of SearchContent groups, as held
 * in SearchHotelAll.paramTypeList.
 */
package com.caldelix.retail.entity;

import java.util.List;

public class SearchHotelResult {
	private String paramType;
	private List<SearchContent> paramContent;

	public List<SearchContent> getParamContent() {
		return paramContent;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamContent(List<SearchContent> paramContent) {
		this.paramContent = paramContent;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}
	
}
