/*
 * One node in the surrounding-area category tree, with a code and a name read from aroundCode and
 * aroundName.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackHotelSurroundingTypeItem{
    @SerializedName("aroundCode")
    private String code;
    /**
     * The children are items of this same class, so the nesting goes as deep as the JSON does. A
     * leaf whose JSON has no listHotelAround key gets a null list, so check it before iterating.
     */
    @SerializedName("listHotelAround")
    private List<BackHotelSurroundingTypeItem> list;
    @SerializedName("aroundName")
    private String name;

    public String getCode() {
        return code;
    }

    public List<BackHotelSurroundingTypeItem> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<BackHotelSurroundingTypeItem> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
