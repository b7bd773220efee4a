/*
 * Carries a hotel search: destination and keywords as input, with a list of HotelAround results
 * and paging numbers alongside.
 */
package com.caldelix.retail.entity;

import java.util.List;

/**
 * 搜索出酒店信息
 */
public class SearchHotel {
	private String destination;
	private String keyWords;
	private List<HotelAround> listHotelAround;
	private int pageNo;
	private int pageCount;

	public String getDestination() {
		return destination;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public List<HotelAround> getListHotelAround() {
		return listHotelAround;
	}

	public int getPageNo() {
		return pageNo;
	}

	/**
	 * getPageSize and setPageSize read and write pageCount; there is no separate page-size field,
	 * and both int fields read 0 until set.
	 */
	public int getPageSize() {
		return pageCount;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public void setListHotelAround(List<HotelAround> listHotelAround) {
		this.listHotelAround = listHotelAround;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageCount) {
		this.pageCount = pageCount;
	}

}
