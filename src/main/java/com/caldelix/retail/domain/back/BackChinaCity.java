/*
 * Pairs a string id with a region name; both fields stay null until their setters run and are
 * returned unchanged.
 */
package com.caldelix.retail.domain.back;

public class BackChinaCity {

    private String id;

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
