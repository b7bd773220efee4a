/*
 * Describes one recommendation column: a module type, a column name, a list of BackChinaCity
 * entries and a list of BackHotRecommendLevel children. Both lists are held by reference and stay
 * null until set, so callers iterating them must guard against null.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackHotRecommend {

    /**
     * 模块类型
     */
    private String type;

    /**
     * 栏目名称
     */
    private String name;

    /**
     * 城市list
     */
    private List<BackChinaCity> chinaCityList;

    /**
     * 子元素
     */
    private List<BackHotRecommendLevel> children;

    public List<BackHotRecommendLevel> getChildren() {
        return children;
    }

    public List<BackChinaCity> getChinaCityList() {
        return chinaCityList;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setChildren(List<BackHotRecommendLevel> children) {
        this.children = children;
    }

    public void setChinaCityList(List<BackChinaCity> chinaCityList) {
        this.chinaCityList = chinaCityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
