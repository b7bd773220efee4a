/*
 * Hotel search reply with a page number, a count, the hit list listHotel and a separate
 * recommendHotelList, both of HotelSearchBean. The keys match the field names; BackHotelSearchPage
 * reads the first three under other names.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackSearchHotel {
    private String count;
    private List<HotelSearchBean> listHotel;
    private String pageNo;
    /**
     * Because recommendHotelList is kept apart from listHotel, both, one or neither can be filled.
     * A missing key gives null.
     */
    private List<HotelSearchBean> recommendHotelList;

    public String getCount() {
        return count;
    }

    public List<HotelSearchBean> getListHotel() {
        return listHotel;
    }

    public String getPageNo() {
        return pageNo;
    }

    public List<HotelSearchBean> getRecommendHotelList() {
        return recommendHotelList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setListHotel(List<HotelSearchBean> listHotel) {
        this.listHotel = listHotel;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setRecommendHotelList(List<HotelSearchBean> recommendHotelList) {
        this.recommendHotelList = recommendHotelList;
    }
}
