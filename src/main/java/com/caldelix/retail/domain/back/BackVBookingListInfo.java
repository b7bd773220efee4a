package com.caldelix.retail.domain.back;

/**
 * Product info of a V booking list reply; detailUrl is the product detail page.
 */
public class BackVBookingListInfo {
    private String detailUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
