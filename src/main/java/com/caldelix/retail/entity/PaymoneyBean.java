/*
 * Describes an order awaiting payment, together with the payment methods it allows and the
 * balances available for each. Amounts, times and support flags are all strings, so callers parse
 * them before comparing or computing; the class neither validates nor converts. Consumer cards
 * come as a typed list of ConsumeCardListBean entries, while the gift-card and vcard lists are
 * each a single string. toString prints every field, and it prints the card list through each
 * entry's own toString.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Whether this class is Serializable depends on BaseEntity; the nested ConsumeCardListBean
 * declares it directly.
 */
public class PaymoneyBean extends BaseEntity {

    /**
     * Spelled suportPayType, and its accessors getSuportPayType/setSuportPayType use the same
     * spelling, so code that looks it up by property name must match that spelling exactly.
     */
    private String suportPayType;//所支持的支付方式
    /**
     * The order amount is held as text; to check it against accountBal or a card's usable amount,
     * both sides have to be parsed to numbers first.
     */
    private String orderMoney;//订单金额
    private String orderIdx;//订单流水
    private String orderCode;//订单号
    private String productName;//商品描述
    private String productType;//商品类型
    private String createTime;//创建时间
    /**
     * The time values are plain strings with no enforced format; any comparison between
     * createTime, effectiveTime and sysTime has to be done by parsing them outside this class.
     */
    private String effectiveTime;//订单有效时间
    private String sysTime;//系统时间

    /**
     * The support flags are strings rather than booleans, so null, empty and any other text are
     * all possible values, and this class gives none of them a meaning.
     */
    private String supportAccountIdx;//是否支持现金账户支付
    private String supportHolidayCard;//是否支持礼品卡支付
    private String supportAccountBal;//是否支持余额支付
    private String supportConsumeCard;//是否支持消费卡支付
    private String supportVCard;//是否支持 vcard 支付

    /**
     * Reads consumeCardList, which is declared further below; field order does not matter to Java
     * methods. It returns the live list, so edits through it change this bean.
     */
    public List<ConsumeCardListBean> getConsumeCardList() {
        return consumeCardList;
    }

    public void setConsumeCardList(List<ConsumeCardListBean> consumeCardList) {
        this.consumeCardList = consumeCardList;
    }
    //以下是各种类型支付方式及其余额：
    private String accountIdx;              //现金账户金额（即可用的余额种类）
    private String accountBal;              //余额金额（即可用的余额种类）
    /**
     * Unlike consumeCardList, this list is one string, so any structure inside it is left to the
     * reader to parse.
     */
    private String holidayCardList;        //可用的礼品卡列表（即可用的礼品卡种类）
    /**
     * The field is named vCard, but its accessors are getVCard/setVCard. Under JavaBeans naming
     * that makes the property name VCard, because a name whose first two letters are capitals is
     * not decapitalized.
     */
    private String vCard;                    //可用的  vcard 列表（即可用的其它卡种类）
    /**
     * Stays null until setConsumeCardList runs, so a null list and an empty list are distinct
     * states here.
     */
    private List<ConsumeCardListBean> consumeCardList; //可用的消费卡列表（即可用的消费卡种类）

    public String getAccountBal() {
        return accountBal;
    }

    public String getAccountIdx() {
        return accountIdx;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getHolidayCardList() {
        return holidayCardList;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderIdx() {
        return orderIdx;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public String getSuportPayType() {
        return suportPayType;
    }

    public String getSupportAccountBal() {
        return supportAccountBal;
    }

    public String getSupportAccountIdx() {
        return supportAccountIdx;
    }

    public String getSupportConsumeCard() {
        return supportConsumeCard;
    }

    public String getSupportHolidayCard() {
        return supportHolidayCard;
    }

    public String getSupportVCard() {
        return supportVCard;
    }

    public String getSysTime() {
        return sysTime;
    }

    public String getVCard() {
        return vCard;
    }

    public void setAccountBal(String accountBal) {
        this.accountBal = accountBal;
    }

    public void setAccountIdx(String accountIdx) {
        this.accountIdx = accountIdx;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setHolidayCardList(String holidayCardList) {
        this.holidayCardList = holidayCardList;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderIdx(String orderIdx) {
        this.orderIdx = orderIdx;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSuportPayType(String suportPayType) {
        this.suportPayType = suportPayType;
    }

    public void setSupportAccountBal(String supportAccountBal) {
        this.supportAccountBal = supportAccountBal;
    }

    public void setSupportAccountIdx(String supportAccountIdx) {
        this.supportAccountIdx = supportAccountIdx;
    }

    public void setSupportConsumeCard(String supportConsumeCard) {
        this.supportConsumeCard = supportConsumeCard;
    }

    public void setSupportHolidayCard(String supportHolidayCard) {
        this.supportHolidayCard = supportHolidayCard;
    }

    public void setSupportVCard(String supportVCard) {
        this.supportVCard = supportVCard;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public void setVCard(String vCard) {
        this.vCard = vCard;
    }

    @Override
    public String toString() {
        // Concatenation turns null fields into the text null; consumeCardList prints through
        // List.toString, which calls each entry's ConsumeCardListBean.toString, so card codes and
        // balances appear in the output.
        return "PaymoneyBean{" +
                "suportPayType='" + suportPayType + '\'' +
                ", orderMoney='" + orderMoney + '\'' +
                ", orderIdx='" + orderIdx + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productType='" + productType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", sysTime='" + sysTime + '\'' +
                ", supportAccountIdx='" + supportAccountIdx + '\'' +
                ", supportHolidayCard='" + supportHolidayCard + '\'' +
                ", supportAccountBal='" + supportAccountBal + '\'' +
                ", supportConsumeCard='" + supportConsumeCard + '\'' +
                ", supportVCard='" + supportVCard + '\'' +
                ", accountIdx='" + accountIdx + '\'' +
                ", accountBal='" + accountBal + '\'' +
                ", holidayCardList='" + holidayCardList + '\'' +
                ", vCard='" + vCard + '\'' +
                ", consumeCardList=" + consumeCardList +
                '}';
    }

    /**
     * Static nested, so entries can be built without a PaymoneyBean; each entry holds one consumer
     * card's code, balance, kind and usable amount, all as strings.
     */
    public static class ConsumeCardListBean implements Serializable{

        private String cardCode;//				string	消费卡号
        /**
         * bal and usable are separate strings, and nothing here checks that usable does not exceed
         * bal.
         */
        private String bal;//					string	消费卡余额
        /**
         * The two values named in the comment differ in letter case, so a comparison must match
         * each spelling exactly or ignore case.
         */
        private String property;//				string	consume 或者是 GIFT（分别标识是为储值卡或礼品卡）
        private String usable;// 				string	当前用户下的消费卡可用金额

        public String getBal() {
            return bal;
        }

        public String getCardCode() {
            return cardCode;
        }

        public String getProperty() {
            return property;
        }

        public String getUsable() {
            return usable;
        }

        public void setBal(String bal) {
            this.bal = bal;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public void setUsable(String usable) {
            this.usable = usable;
        }

        @Override
        public String toString() {
            return "ConsumeCardListBean{" +
                    "cardCode='" + cardCode + '\'' +
                    ", bal='" + bal + '\'' +
                    ", property='" + property + '\'' +
                    ", usable='" + usable + '\'' +
                    '}';
        }
    }
}
