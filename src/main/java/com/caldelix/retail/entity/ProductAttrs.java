/*
 * Holds two separate lists of name and value pairs. The two nested bean classes have the same
 * shape but are distinct types, so one cannot be put in the other's list. Both lists start null,
 * not empty, until a setter fills them.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Product properties: the standard attributes and the seller's custom ones, each a name and a
 * value.
 */
public class ProductAttrs implements Serializable {
    /**
     * Null until setAttrList is called, so code that walks it must check for null first.
     */
    private List<AttrListBean> attrList;
    private List<CustomAttrListBean> customAttrList;

    public List<AttrListBean> getAttrList() {
        return attrList;
    }

    public List<CustomAttrListBean> getCustomAttrList() {
        return customAttrList;
    }

    public void setAttrList(List<AttrListBean> attrList) {
        this.attrList = attrList;
    }

    public void setCustomAttrList(List<CustomAttrListBean> customAttrList) {
        this.customAttrList = customAttrList;
    }

    /**
     * Name and value are stored as given, and duplicate names are allowed because nothing here
     * compares them.
     */
    public static class AttrListBean implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same shape as AttrListBean, but kept as its own type for the custom list.
     */
    public static class CustomAttrListBean implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
