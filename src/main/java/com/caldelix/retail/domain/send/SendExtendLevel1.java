/*
 * Middle level of the parameter tree: a title plus a list of SendExtendLevel2 nodes.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendExtendLevel1 {

    @SerializedName("title")
    private String title;

    /**
     * This class and SendExtendLevel2 both serialize their child list under the same JSON key,
     * content.
     */
    @SerializedName("content")
    private List<SendExtendLevel2> contentList = null;

    public List<SendExtendLevel2> getContentList() {
        return contentList;
    }

    public String getTitle() {
        return title;
    }

    public void setContentList(List<SendExtendLevel2> contentList) {
        this.contentList = contentList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
