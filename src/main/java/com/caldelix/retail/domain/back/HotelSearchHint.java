/*
 * A hotel search hint carrying only a name string, null until set.
 */
package com.caldelix.retail.domain.back;

/**
 * 酒店搜索提示
 */
public class HotelSearchHint {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
