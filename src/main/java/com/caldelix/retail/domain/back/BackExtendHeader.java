/*
 * Top node of a parameter tree: a module type string plus a list of BackExtendLevel1 groups, read
 * from the JSON keys paramType and paramContent. The list starts as null, not empty.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BackExtendHeader implements Serializable {

    /**
     * 模块类型
     */
    @SerializedName("paramType")
    private String type;

    /**
     * 大标签list
     */
    @SerializedName("paramContent")
    private List<BackExtendLevel1> list = null;

    public List<BackExtendLevel1> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setList(List<BackExtendLevel1> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }
}
