/*
 * Contract for entries exposing a child list and a settable expanded flag.
 */
package com.caldelix.retail.entity;

import java.util.List;

/**
 * 可展开的列表接口说明
 */

public interface ExpandableListItem {
    List<?> getChildItemList(); //获取当前列表元素的子列表
    boolean isExpanded();   //判断列表元素是否已经展开
    void setExpanded(boolean isExpanded);  //设置列表元素是否已经展开
}
