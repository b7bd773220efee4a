/*
 * One labelled entry of the parameter tree, read from the JSON keys paramCode, paramName and
 * content. Its contentList holds more BackExtendLevel2 nodes, so the tree can nest to any depth.
 * Leaves have a null or empty list, and recursive walks have to stop there.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BackExtendLevel2 implements Serializable {

    /**
     * 标签code
     */
    @SerializedName("paramCode")
    private String code;

    /**
     * 标签list
     */
    @SerializedName("content")
    private List<BackExtendLevel2> contentList;

    /**
     * 标签名称
     */
    @SerializedName("paramName")
    private String name;

    public String getCode() {
        return code;
    }

    public List<BackExtendLevel2> getContentList() {
        return contentList;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContentList(List<BackExtendLevel2> contentList) {
        this.contentList = contentList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
