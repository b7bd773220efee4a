/*
 * Represents one order record with its prices, payment details, hotel room-night counters and the
 * flags that decide which action buttons show. Numbers and flags use primitive types, so an unset
 * one reads as 0 or false rather than null, while text fields start as null. Each price is kept
 * twice, as a double and as a separate display string, and nothing here keeps the two in
 * agreement. A list of MetaOrdersBean entries holds the per-item breakdown of the order.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Builds on BaseEntity; MetaOrdersBean declares Serializable itself, while whether this class is
 * Serializable depends on BaseEntity.
 */
public class PieOrderEntity extends BaseEntity {

    private String buyAgainUrl;//标识 App点击“再次购买”，若有值，跳转至商品详情页
    private String createTime;//标识订单创建时间
    /**
     * createUserId and updateUserId are int, unlike the String id, so a value outside the int
     * range cannot be held and an absent one reads as 0.
     */
    private int createUserId;//标识创建人Id
    private String createUserName;//标识创建人姓名
    /**
     * A double, so sums of prices can carry binary rounding error; grossPriceStr is stored on its
     * own, so setting one of them leaves the other unchanged.
     */
    private double grossPrice;//标识订单原始总价（即线上标价）
    private String grossPriceStr;//标识	订单原始总价（即线上标价）显示文本
    /**
     * The order id as text; the int version field below is a different value, so the two are not
     * interchangeable.
     */
    private String id;//订单Id
    /**
     * The three button flags default to false, so a record whose flags were never set reads as
     * hiding all three buttons.
     */
    private boolean isVisibleBuyAgain;//是否需要显示再次购买标识（true:显示 再次购买按钮，false:不显示 再次购买按钮）
    private boolean isVisibleRefund;//是否显示退单按钮（true:显示 退单按钮，false:不显示 退单按钮）
    private boolean isVisibleUse;// 是否需要显示个人中心使用标识（true:显示 使用按钮，false:不显示 使用按钮）
    private int lastQuantity;//标识订单剩余数量
    private List<MetaOrdersBean> metaOrders;//里面包含拼车预约列表
    private String mobile;//标识联系电话（预约手机号）
    /**
     * The hotel counters are ints defaulting to 0, so an order with no room data and a hotel order
     * with nothing booked look the same here; no check ties night, nightUsed and nightOrver to
     * nightAmount.
     */
    private int night;//标识	订单预约住房间数（只限酒店）
    private int nightAmount;//标识	订单可累计预约房间总数（只限酒店）
    private String nightExpiry;//标识	订单预约截止日（只限酒店）
    private int nightOrver;//标识	订单 至预约截止日，剩余房间数（只限酒店）
    private int nightUsed;//标识	订单 已使用房间数（只限酒店）
    private String orderCode;//标识订单号
    /**
     * The status codes in the block comment below belong to this field, not to payMoney, which
     * follows that comment; the int holds negative codes as well as 0 to 8.
     */
    private int orderStatus;//标识订单状态:
    /**
     * 0预下单
     * 1待支付
     * 2已支付
     * 3拒收
     * 4退款中
     * 5完全退款
     * 6部分退款
     * 7自动取消
     * 8自动拒绝
     * -3手动删除
     * -4用户取消
     * -8已处理（异常订单产生的备份）-1已非法
     */
    private double payMoney;//标识订单的最终支付金额
    private String paySn;//标识 订单支付交易流水号
    private String payTime;//标识订单支付时间
    private String payWay;//标识订单支付名称
    private String pieName;//标识订单商品名称
    private int previousVersion;//标识订单旧版本Id
    /**
     * The current price as a double, with priceStr as separately stored text; payMoney is a third
     * amount, and none of the three is derived from another in this class.
     */
    private double price;//标识订单现价
    private String priceStr;//标识订单现价显示文本
    private int quantity;//标识订单票数
    private String refundUrl;//标识 App点击“退款”，若有值，跳转至商品详情页填写退款紧急联系人手机号界面
    private String remark;//标识订单备注
    private String statusName;//标识 订单当前状态描述，例：	已支付、待支付
    private String updateTime;//标识订单更新时间
    private int updateUserId;//标识订单更新人Id
    private int usedStatus;//标识	订单使用状态
    /**
     * Written only by setVersion; being an int, it reads 0 when never set, and callers cannot tell
     * that apart from a real 0.
     */
    private int version;//标识 订单Id（重要，个人中心订单退款、使用订单号码时都要使用此Id）
    private String way;//标识支付方式

    public String getBuyAgainUrl() {
        return buyAgainUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public double getGrossPrice() {
        return grossPrice;
    }

    public String getGrossPriceStr() {
        return grossPriceStr;
    }

    public String getId() {
        return id;
    }

    public int getLastQuantity() {
        return lastQuantity;
    }

    public List<MetaOrdersBean> getMetaOrders() {
        return metaOrders;
    }

    public String getMobile() {
        return mobile;
    }

    public int getNight() {
        return night;
    }

    public int getNightAmount() {
        return nightAmount;
    }

    public String getNightExpiry() {
        return nightExpiry;
    }

    public int getNightOrver() {
        return nightOrver;
    }

    public int getNightUsed() {
        return nightUsed;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public String getPaySn() {
        return paySn;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPieName() {
        return pieName;
    }

    public int getPreviousVersion() {
        return previousVersion;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRefundUrl() {
        return refundUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUpdateUserId() {
        return updateUserId;
    }

    public int getUsedStatus() {
        return usedStatus;
    }

    public int getVersion() {
        return version;
    }

    public String getWay() {
        return way;
    }

    /**
     * isIsVisibleBuyAgain and isVisibleBuyAgain both return the same field, which gives one flag
     * two property names, isVisibleBuyAgain and visibleBuyAgain. The refund flag has the same
     * pair, while the use flag has only isVisibleUse.
     */
    public boolean isIsVisibleBuyAgain() {
        return isVisibleBuyAgain;
    }

    public boolean isIsVisibleRefund() {
        return isVisibleRefund;
    }

    public boolean isVisibleBuyAgain() {
        return isVisibleBuyAgain;
    }

    public boolean isVisibleRefund() {
        return isVisibleRefund;
    }

    public boolean isVisibleUse() {
        return isVisibleUse;
    }

    public void setBuyAgainUrl(String buyAgainUrl) {
        this.buyAgainUrl = buyAgainUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setGrossPrice(double grossPrice) {
        this.grossPrice = grossPrice;
    }

    public void setGrossPriceStr(String grossPriceStr) {
        this.grossPriceStr = grossPriceStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Writes the same field as setVisibleBuyAgain further down, so whichever setter runs last
     * decides the flag.
     */
    public void setIsVisibleBuyAgain(boolean isVisibleBuyAgain) {
        this.isVisibleBuyAgain = isVisibleBuyAgain;
    }

    /**
     * Shares its field with setVisibleRefund, so the last of the two calls wins.
     */
    public void setIsVisibleRefund(boolean isVisibleRefund) {
        this.isVisibleRefund = isVisibleRefund;
    }

    public void setLastQuantity(int lastQuantity) {
        this.lastQuantity = lastQuantity;
    }

    /**
     * Stores the list reference as given; getMetaOrders returns that same list, so edits through
     * either one reach this order.
     */
    public void setMetaOrders(List<MetaOrdersBean> metaOrders) {
        this.metaOrders = metaOrders;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNight(int night) {
        this.night = night;
    }

    public void setNightAmount(int nightAmount) {
        this.nightAmount = nightAmount;
    }

    public void setNightExpiry(String nightExpiry) {
        this.nightExpiry = nightExpiry;
    }

    public void setNightOrver(int nightOrver) {
        this.nightOrver = nightOrver;
    }

    public void setNightUsed(int nightUsed) {
        this.nightUsed = nightUsed;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPieName(String pieName) {
        this.pieName = pieName;
    }

    public void setPreviousVersion(int previousVersion) {
        this.previousVersion = previousVersion;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRefundUrl(String refundUrl) {
        this.refundUrl = refundUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(int updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUsedStatus(int usedStatus) {
        this.usedStatus = usedStatus;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Pairs with isVisibleBuyAgain() as the visibleBuyAgain property and writes the same field as
     * setIsVisibleBuyAgain.
     */
    public void setVisibleBuyAgain(boolean visibleBuyAgain) {
        isVisibleBuyAgain = visibleBuyAgain;
    }

    public void setVisibleRefund(boolean visibleRefund) {
        isVisibleRefund = visibleRefund;
    }

    /**
     * The only setter for isVisibleUse; this class declares no setIsVisibleUse, so only the
     * visibleUse property name writes this flag.
     */
    public void setVisibleUse(boolean visibleUse) {
        isVisibleUse = visibleUse;
    }

    public void setWay(String way) {
        this.way = way;
    }

    /**
     * Static nested, with one entry per item within the order; its night, nightAmount, pieName and
     * remark are separate from the outer order's fields of the same names, and its ints default to
     * 0.
     */
    public static class MetaOrdersBean implements Serializable {

        private int night;//标识订单中具体拼车预约中包含住房间数
        private int nightAmount;//标识订单中具体可累计预约房间总数
        /**
         * Both price fields here are display strings only, with no numeric price, so any total has
         * to be parsed from the text.
         */
        private String optGrossPriceStr;//标识商品单价
        private String optPriceStr;//标识商品售价
        private int optQuantity;//标识商品数量
        private String pieName;//标识商品名称
        private String remark;//标识商品备注

        public int getNight() {
            return night;
        }

        public int getNightAmount() {
            return nightAmount;
        }

        public String getOptGrossPriceStr() {
            return optGrossPriceStr;
        }

        public String getOptPriceStr() {
            return optPriceStr;
        }

        public int getOptQuantity() {
            return optQuantity;
        }

        public String getPieName() {
            return pieName;
        }

        public String getRemark() {
            return remark;
        }

        public void setNight(int night) {
            this.night = night;
        }

        public void setNightAmount(int nightAmount) {
            this.nightAmount = nightAmount;
        }

        public void setOptGrossPriceStr(String optGrossPriceStr) {
            this.optGrossPriceStr = optGrossPriceStr;
        }

        public void setOptPriceStr(String optPriceStr) {
            this.optPriceStr = optPriceStr;
        }

        public void setOptQuantity(int optQuantity) {
            this.optQuantity = optQuantity;
        }

        public void setPieName(String pieName) {
            this.pieName = pieName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
