/*
 * Middle level of the parameter tree: a titled group whose content key holds BackExtendLevel2
 * entries. Like BackExtendHeader it implements Serializable, and its list stays null until it is
 * set or parsed.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BackExtendLevel1 implements Serializable {

    /**
     * 标签名称
     */
    @SerializedName("title")
    private String title;

    /**
     * 标签list
     */
    @SerializedName("content")
    private List<BackExtendLevel2> contentList = null;

    public List<BackExtendLevel2> getContentList() {
        return contentList;
    }

    public String getTitle() {
        return title;
    }

    public void setContentList(List<BackExtendLevel2> contentList) {
        this.contentList = contentList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
