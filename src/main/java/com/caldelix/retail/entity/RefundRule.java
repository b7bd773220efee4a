package com.caldelix.retail.entity;

/**
 * Bounds and discount are kept as strings; nothing here parses or range-checks them.
 */
public class RefundRule {
    private String minTimePeriod;//离预抵时间   分钟
    private String maxTimePeriod;   //离预抵时间  分钟
    private String discount;//折扣
}
