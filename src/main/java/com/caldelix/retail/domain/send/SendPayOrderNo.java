/*
 * Carries one order code as the body of the pay number request, null until setOrderCode runs.
 */
package com.caldelix.retail.domain.send;

/**
 * 获取支付单号发送实体
 */
public class SendPayOrderNo {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
