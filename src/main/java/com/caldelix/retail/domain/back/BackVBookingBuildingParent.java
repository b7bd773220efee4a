/*
 * Wraps a list of BackVBookingBuilding under the JSON key list. The list stays null until it is
 * set or parsed.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackVBookingBuildingParent {
    @SerializedName("list")
    private List<BackVBookingBuilding> list;

    public List<BackVBookingBuilding> getList() {
        return list;
    }

    public void setList(List<BackVBookingBuilding> list) {
        this.list = list;
    }
}
