/*
 * Holds a review submission for an order: the ordersSn value, the member id and one entry per
 * reviewed goods item with its content and grade. The entries are stored in a field named list but
 * exposed through getOrderProducts and setOrderProducts. Bean-style mappers therefore see an
 * orderProducts property, while toString prints list=.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class CommentEntity implements Serializable {

    private String ordersSn;
    private String memberId;
    private List<OrderProductsBean> list;

    public String getMemberId() {
        return memberId;
    }

    public List<OrderProductsBean> getOrderProducts() {
        return list;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrderProducts(List<OrderProductsBean> list) {
        this.list = list;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    /**
     * One reviewed item; grade is a String, so no numeric range is enforced here.
     */
    public static class OrderProductsBean implements Serializable {
        private String content;
        private String productGoodsId;
        private String grade;

        public String getContent() {
            return content;
        }

        public String getGrade() {
            return grade;
        }

        public String getProductGoodsId() {
            return productGoodsId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setProductGoodsId(String productGoodsId) {
            this.productGoodsId = productGoodsId;
        }

        /**
         * Unlike content and productGoodsId, grade is printed without quotes, e.g. grade=5.
         */
        @Override
        public String toString() {
            return "OrderProductsBean{" +
                    "content='" + content + '\'' +
                    ", productGoodsId='" + productGoodsId + '\'' +
                    ", grade=" + grade +
                    '}';
        }
    }

    /**
     * Prints the entry list through each OrderProductsBean.toString, or null when no list was set.
     */
    @Override
    public String toString() {
        return "CommentEntity{" +
                "ordersSn='" + ordersSn + '\'' +
                ", memberId='" + memberId + '\'' +
                ", list=" + list +
                '}';
    }
}
