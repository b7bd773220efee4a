/*
 * Holds a city search result as a string id and a region name, the same two fields BackChinaCity
 * has, each null until set.
 */
package com.caldelix.retail.domain.back;

public class BackCitySearch {

    /**
     * 城市id
     */
    private String id;

    /**
     * 城市名
     */
    private String regionName;

    public String getId() {
        return id;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
