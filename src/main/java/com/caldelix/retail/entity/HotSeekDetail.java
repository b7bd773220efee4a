/*
 * Describes one group of hot-search entries on top of the inherited HotSearchEntity part: an icon,
 * a search type and a list of HotSearchsBean entries. Each entry holds a title plus type, key and
 * value strings, all stored as received with no checks. The group and each entry carry their own
 * searchType, and nothing here keeps the two equal. toString prints the nested entries through
 * their own toString.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class HotSeekDetail extends HotSearchEntity {

    private String icon;
    /**
     * Set separately from each HotSearchsBean.searchType; the two are never compared or synced.
     */
    private String searchType;
    /**
     * Null until set. getHotSearchs returns the held list, so edits by a caller change this
     * object.
     */
    private List<HotSearchsBean> hotSearchs;

    public List<HotSearchsBean> getHotSearchs() {
        return hotSearchs;
    }

    public String getIcon() {
        return icon;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setHotSearchs(List<HotSearchsBean> hotSearchs) {
        this.hotSearchs = hotSearchs;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * Covers only the three fields declared in this class; inherited HotSearchEntity state is not
     * printed.
     */
    @Override
    public String toString() {
        return "HotSeekDetail{" +
                "icon='" + icon + '\'' +
                ", searchType='" + searchType + '\'' +
                ", hotSearchs=" + hotSearchs +
                '}';
    }

    /**
     * Static nested and Serializable, so entries can be built without an enclosing group and
     * passed along on their own.
     */
    public static class HotSearchsBean implements Serializable{

        private String searchType;
        private String filterTitle;
        private String filterType;
        private String filterKey;
        private String filterValue;

        public String getFilterKey() {
            return filterKey;
        }

        public String getFilterTitle() {
            return filterTitle;
        }

        public String getFilterType() {
            return filterType;
        }

        public String getFilterValue() {
            return filterValue;
        }

        public String getSearchType() {
            return searchType;
        }

        public void setFilterKey(String filterKey) {
            this.filterKey = filterKey;
        }

        public void setFilterTitle(String filterTitle) {
            this.filterTitle = filterTitle;
        }

        public void setFilterType(String filterType) {
            this.filterType = filterType;
        }

        public void setFilterValue(String filterValue) {
            this.filterValue = filterValue;
        }

        public void setSearchType(String searchType) {
            this.searchType = searchType;
        }

        @Override
        public String toString() {
            return "HotSearchsBean{" +
                    "searchType='" + searchType + '\'' +
                    ", filterTitle='" + filterTitle + '\'' +
                    ", filterType='" + filterType + '\'' +
                    ", filterKey='" + filterKey + '\'' +
                    ", filterValue='" + filterValue + '\'' +
                    '}';
        }
    }
}
