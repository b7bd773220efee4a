/*
 * One per-province count row, mapping trailCount, province_id and province_name to count,
 * provinceId and provinceName. It implements Serializable, which needs every field to be
 * serializable; all three fields are strings.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BackHouseCarCountry implements Serializable {
    /**
     * The count arrives as a string, so callers parse it themselves before comparing or adding.
     */
    @SerializedName("trailCount")
    private String count;
    @SerializedName("province_id")
    private String provinceId;
    @SerializedName("province_name")
    private String provinceName;

    public String getCount() {
        return count;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
