/*
 * Holds a two-level list of demand options. Each outer ListBean carries a demandType string and
 * its own list of DemandListBean items, and each item has a code, a name and a show order. All
 * three levels are Serializable, so the whole tree can be serialised together. Lists stay null
 * until set, and the getters return the held lists themselves.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class MoreInfo implements Serializable{
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable{
        /**
         * Nothing here prevents two ListBean entries from sharing the same demandType.
         */
        private String demandType;
        private List<DemandListBean> demandList;

        public List<DemandListBean> getDemandList() {
            return demandList;
        }

        public String getDemandType() {
            return demandType;
        }

        public void setDemandList(List<DemandListBean> demandList) {
            this.demandList = demandList;
        }

        public void setDemandType(String demandType) {
            this.demandType = demandType;
        }

        /**
         * Nested inside ListBean, so outside code names it MoreInfo.ListBean.DemandListBean.
         */
        public static class DemandListBean implements Serializable{
            private String demandCode;
            private String demandName;
            /**
             * A string, so sorting on it directly orders "10" before "2" unless it is parsed
             * first.
             */
            private String showOrder;

            public String getDemandCode() {
                return demandCode;
            }

            public String getDemandName() {
                return demandName;
            }

            public String getShowOrder() {
                return showOrder;
            }

            public void setDemandCode(String demandCode) {
                this.demandCode = demandCode;
            }

            public void setDemandName(String demandName) {
                this.demandName = demandName;
            }

            public void setShowOrder(String showOrder) {
                this.showOrder = showOrder;
            }
        }
    }
}
