/*
 * Holds one product specification: its name and the attributes that can be picked for it. Both
 * levels are Serializable so a specification can be passed whole.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A product specification (for example colour) and the attributes to pick from.
 */
public class CommoditySpecification implements Serializable {
    /**
     * attrList is null when the reply gives no attributes, so a caller must check it before
     * showing choices.
     */
    private List<AttrListBean> attrList;
    private String name;

    public List<AttrListBean> getAttrList() {
        return attrList;
    }

    public String getName() {
        return name;
    }

    public void setAttrList(List<AttrListBean> attrList) {
        this.attrList = attrList;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The class is static and Serializable, so entries can be built on their own, and serializing
     * the outer specification does not fail on them.
     */
    public static class AttrListBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
