/*
 * One parameter group: a type string sent as paramType, with its entries sent as paramContent,
 * each entry being a SendExtendLevel1.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendExtendHeader {

    @SerializedName("paramType")
    private String type;

    /**
     * Explicitly null by default. Gson omits null fields unless serializeNulls is enabled, so an
     * unset list leaves paramContent out entirely.
     */
    @SerializedName("paramContent")
    private List<SendExtendLevel1> list = null;

    public List<SendExtendLevel1> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setList(List<SendExtendLevel1> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }
}
