/*
 * Second level of the search filter tree, grouping SendHotelSearchLevel3 items under a title; both
 * fields default to null.
 */
package com.caldelix.retail.domain.send;

import java.util.List;

/**
 * 2级
 */
public class SendHotelSearchLevel2 {

    private List<SendHotelSearchLevel3> content;

    private String title;

    public List<SendHotelSearchLevel3> getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(List<SendHotelSearchLevel3> content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
