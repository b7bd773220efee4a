/*
 * Holds a list of hotel entries plus three room-night totals (all, left and used), all kept as
 * strings. Each hotel in the list carries its own products.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackVMangrove {
    /**
     * Gson reads and writes this field under the key "list", which its own annotation sets.
     */
    @SerializedName("list")
    private List<VMangroveHotel> list;
    /**
     * Kept as a String, so nothing here checks that all equals left plus used.
     */
    @SerializedName("pieAllNight")
    private String pieAllNight;
    @SerializedName("pieLeftNight")
    private String pieLeftNight;
    @SerializedName("pieUsedNight")
    private String pieUsedNight;

    @SerializedName("productList")
    public List<VMangroveHotel> getList() {
        return list;
    }

    public String getPieAllNight() {
        return pieAllNight;
    }

    public String getPieLeftNight() {
        return pieLeftNight;
    }

    public String getPieUsedNight() {
        return pieUsedNight;
    }

    public void setList(List<VMangroveHotel> list) {
        this.list = list;
    }

    public void setPieAllNight(String pieAllNight) {
        this.pieAllNight = pieAllNight;
    }

    public void setPieLeftNight(String pieLeftNight) {
        this.pieLeftNight = pieLeftNight;
    }

    public void setPieUsedNight(String pieUsedNight) {
        this.pieUsedNight = pieUsedNight;
    }
}
