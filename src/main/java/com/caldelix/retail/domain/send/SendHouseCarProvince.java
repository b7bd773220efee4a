/*
 * Request holding a province id and a search string, sent under the keys province_id and key.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

public class SendHouseCarProvince {

    @SerializedName("province_id")
    private String provinceId;

    /**
     * searchContent goes out as key, so the Java name and the JSON name differ.
     */
    @SerializedName("key")
    private String searchContent;

    public String getProvinceId() {
        return provinceId;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
