/*
 * Groups one home-page recommendation block: a title, a type string and a list of
 * BackHomePagerRecommendItem entries. It implements Serializable, so Java serialization of it also
 * needs the list and its items to be serializable.
 */
package com.caldelix.retail.domain.back;

import java.io.Serializable;
import java.util.List;

public class BackHomePagerRecommend implements Serializable {

    /**
     * 标题
     */
    private String title;

    /**
     * 类型
     */
    private String type;

    /**
     * 数据集合
     */
    private List<BackHomePagerRecommendItem> dataList;

    public List<BackHomePagerRecommendItem> getDataList() {
        return dataList;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDataList(List<BackHomePagerRecommendItem> dataList) {
        this.dataList = dataList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
