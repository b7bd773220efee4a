/*
 * Node of the parameter tree, holding a code and a name that are sent as paramCode and paramName.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendExtendLevel2 {

    @SerializedName("paramCode")
    private String code;

    @SerializedName("paramName")
    private String name;

    /**
     * The list holds this class's own type, so nodes can nest to any depth and a null list ends a
     * branch. A node placed inside its own subtree would make serialization recurse until the
     * stack overflows.
     */
    @SerializedName("content")
    private List<SendExtendLevel2> contentList;

    public String getCode() {
        return code;
    }

    public List<SendExtendLevel2> getContentList() {
        return contentList;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContentList(List<SendExtendLevel2> contentList) {
        this.contentList = contentList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
