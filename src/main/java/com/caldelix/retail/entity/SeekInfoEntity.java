/*
 * Nests results two levels deep. The top list holds groups keyed by productType, and each group
 * holds its matches with id, name, seller and type. Every list starts null until set, so code
 * walking data and then each searchData must null-check at both levels.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Search result: one DataBean group per product type, each holding its matches.
 */
public class SeekInfoEntity implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * An int, so it reads 0 when it was never set, and that cannot be told apart from a real
         * 0.
         */
        private int productType;
        private List<SearchDataBean> searchData;

        public int getProductType() {
            return productType;
        }

        public List<SearchDataBean> getSearchData() {
            return searchData;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setSearchData(List<SearchDataBean> searchData) {
            this.searchData = searchData;
        }

        public static class SearchDataBean implements Serializable {
            private String id;
            private String name;
            /**
             * Seller identifier of the match, kept as text.
             */
            private String sellerId;
            /**
             * Also an int defaulting to 0. Nothing here checks it against the enclosing group's
             * productType.
             */
            private int type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSellerId() {
                return sellerId;
            }

            public int getType() {
                return type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSellerId(String sellerId) {
                this.sellerId = sellerId;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
