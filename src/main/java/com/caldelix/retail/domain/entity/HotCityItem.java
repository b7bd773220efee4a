/*
 * Pairs a title string with a list of BackHotRecommendLevel entries; both start null, and setList
 * stores the given list reference itself rather than a copy.
 */
package com.caldelix.retail.domain.entity;

import com.caldelix.retail.domain.back.BackHotRecommendLevel;

import java.util.List;

public class HotCityItem {

    private List<BackHotRecommendLevel> list;

    private String title;

    public List<BackHotRecommendLevel> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<BackHotRecommendLevel> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
