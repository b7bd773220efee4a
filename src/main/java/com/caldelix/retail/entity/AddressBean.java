/*
 * Models a three-level region tree. Each AddressBean is a province whose children list holds
 * ChildrenBeanX cities, and each city's children hold ChildrenBean districts. A district name is
 * reached as province.getChildren().get(i).getChildren().get(j).getRegionName(). Every level is
 * Serializable, so the whole tree can be passed as one object.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the region tree, holding its cities (ChildrenBeanX), each holding its districts
 * (ChildrenBean).
 */
public class AddressBean implements Serializable {
    private String id;
    private String regionName;
    /**
     * children is null when the reply gives no cities, so a walk down the tree must check it at
     * each level.
     */
    private List<ChildrenBeanX> children;

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setChildren(List<ChildrenBeanX> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * The class is static, so it can be built and deserialized without an outer province instance.
     * It must stay Serializable, or serializing a province throws NotSerializableException.
     */
    public static class ChildrenBeanX implements Serializable {
        private String id;
        private String regionName;
        /**
         * A city's children are districts. Like the province list, this one can be null.
         */
        private List<ChildrenBean> children;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public String getId() {
            return id;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        /**
         * This deepest level adds parentId and regionType, which the upper levels lack. Code that
         * needs them can only read them at district level.
         */
        public static class ChildrenBean implements Serializable {
            private String id;
            /**
             * parentId is a string id, so matching it against a city id compares text with equals.
             */
            private String parentId;
            private String regionName;
            private String regionType;

            public String getId() {
                return id;
            }

            public String getParentId() {
                return parentId;
            }

            public String getRegionName() {
                return regionName;
            }

            public String getRegionType() {
                return regionType;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public void setRegionName(String regionName) {
                this.regionName = regionName;
            }

            public void setRegionType(String regionType) {
                this.regionType = regionType;
            }
        }
    }
}
