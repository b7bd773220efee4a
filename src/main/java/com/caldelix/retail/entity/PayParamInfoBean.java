/*
 * Holds a payment-parameter response as plain data: an outer object with a Code, a Message and one
 * nested DataBean. DataBean gathers values for payment, order, menu, invoice, tracking and
 * hotel-map screens. They are all kept as strings apart from one parameter map and one untyped
 * list. Nothing here parses, validates or converts: each getter returns exactly what its setter
 * last stored, or null if it was never set. Both toString methods build a debug text, and the
 * outer one hands its Data part to DataBean.toString.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Serializable so an instance can pass whole through Java serialization; that also
 * needs the DataBean held in Data to be Serializable, which it is, along with whatever objects sit
 * in that bean's map and list.
 */
public class PayParamInfoBean implements Serializable {

    /**
     * Starts with a capital letter, unlike DataBean's fields, while the accessors still follow the
     * usual getData/setData pattern.
     */
    private DataBean Data;
    /**
     * Code and Message are stored exactly as given; nothing in this class ties a Code value to
     * whether Data is filled in.
     */
    private String Code;
    private String Message;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    @Override
    public String toString() {
        // String concatenation turns a null Data into the text null; otherwise it calls
        // DataBean.toString, which prints only part of that bean's fields.
        return "PayParamInfoBean{" +
                "Data=" + Data +
                ", Code='" + Code + '\'' +
                ", Message='" + Message + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer PayParamInfoBean and holds no reference
     * to one; every field starts as null until its setter runs.
     */
    public static class DataBean implements Serializable {

        /**
         * Values are typed Object, so readers must cast them; for serialization every value stored
         * here must itself be Serializable, because HashMap serializes its entries.
         */
        private HashMap<String, Object> eventParams;
        private String eventId;

        /**
         * Dates are plain strings with no enforced format, so any comparison of startDate with
         * endDate needs parsing outside this class.
         */
        private String startDate;
        private String endDate;
        private String productId;
        private String productCode;
        private String type;
        private String url;
        private String sellerId;
        private String ReturnUrl;
        private String titleName;//标题名称
        private String orderCode;//订单号
        private String payOrderCode;//支付订单号
        private String orderTypeName;//商户名称
        private String sourceType;//订单来源
        private String payType;//支付方式
        private String payIdx;//支付流水号
        /**
         * The amount is kept as text, not a number, so any arithmetic or comparison must parse it
         * first; a null or unparsable value is passed through untouched.
         */
        private String payCash;//支付金额
        /**
         * phoneNo is one of the fields that toString prints, so it appears in any text built from
         * this bean.
         */
        private String phoneNo;//电话号码
        private String dateFormat;//时间
        private String cardCode;//美团券码
        private String entrance;//入口
        private String cdType;//卡类型
        private String cdNo;//卡号


        /**
         * This flag is a string, like isShowMenu; the class attaches no meaning to any particular
         * value.
         */
        private String fillOpenInvoice;//开发票状态标识符
        private String menuType;//菜单类型
        private String menuName;
        private String isShowMenu;//菜单开关
        private String content;
        private String urls;
        /**
         * A raw ArrayList with no element type: the compiler checks nothing, every get returns
         * Object, and a wrong cast fails only at run time.
         */
        private ArrayList params;
        //埋点
        private String entranceType;//埋点入口
        private String detailType;//订单详情入口信息
        private String saleInfo;//缺省的销售信息
        private String groupId;//团期Id
        //美团美食跳转配置
        private String orderType;
        private String orderId;
        private String infoUrl;//美团跳转url

        private String source;//美团跳转数据源
        //美团酒店跳转配置
        private String latCoordinate;//美团酒店详情地图使用参数
        private String longCoordinate;//美团酒店详情地图使用参数
        private String hotelName;//美团酒店详情地图使用参数
        private String hotelAddress;//美团酒店详情地图使用参数
        private String hotelCode;//美团酒店详情地图使用参数
        private String searchType;//搜索类型
        private String statusBarType;//美团返回数据
        private String invoiceFrom;

        public String getInvoiceFrom() {
            return invoiceFrom;
        }

        public void setInvoiceFrom(String invoiceFrom) {
            this.invoiceFrom = invoiceFrom;
        }

        public String getStatusBarType() {
            return statusBarType;
        }

        public void setStatusBarType(String statusBarType) {
            this.statusBarType = statusBarType;
        }

        public String getSearchType() {
            return searchType;
        }

        public void setSearchType(String searchType) {
            this.searchType = searchType;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getHotelAddress() {
            return hotelAddress;
        }

        public void setHotelAddress(String hotelAddress) {
            this.hotelAddress = hotelAddress;
        }

        public String getHotelCode() {
            return hotelCode;
        }

        public void setHotelCode(String hotelCode) {
            this.hotelCode = hotelCode;
        }

        public String getLatCoordinate() {
            return latCoordinate;
        }

        public void setLatCoordinate(String latCoordinate) {
            this.latCoordinate = latCoordinate;
        }

        public String getLongCoordinate() {
            return longCoordinate;
        }

        public void setLongCoordinate(String longCoordinate) {
            this.longCoordinate = longCoordinate;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public void setInfoUrl(String infoUrl) {
            this.infoUrl = infoUrl;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }


        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        /**
         * Reads productOneClassId, which is declared further down; Java lets methods use fields
         * declared later in the class, so the order of declarations here has no effect on
         * behavior.
         */
        public String getProductOneClassId() {
            return productOneClassId;
        }

        public void setProductOneClassId(String productOneClassId) {
            this.productOneClassId = productOneClassId;
        }

        public String getProductSecondClassId() {
            return productSecondClassId;
        }

        public void setProductSecondClassId(String productSecondClassId) {
            this.productSecondClassId = productSecondClassId;
        }

        //首页推荐位商品分类
        private String productOneClassId;
        /**
         * Kept as a string like the other identifiers, so a numeric class id arrives as text.
         */
        private String productSecondClassId;

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getSaleInfo() {
            return saleInfo;
        }

        public void setSaleInfo(String saleInfo) {
            this.saleInfo = saleInfo;
        }

        public String getEventId() {
            return eventId;
        }

        /**
         * Returns the stored map itself, not a copy, so changes a caller makes through it show up
         * in this bean.
         */
        public HashMap<String, Object> getEventParams() {
            return eventParams;
        }

        /**
         * Stores the given reference directly, so later edits to the caller's map also change what
         * this bean holds.
         */
        public void setEventParams(HashMap<String, Object> eventParams) {
            this.eventParams = eventParams;
        }

        public String getEntranceType() {
            return entranceType;
        }

        public void setEntranceType(String entranceType) {
            this.entranceType = entranceType;
        }

        public String getFillOpenInvoice() {
            return fillOpenInvoice;
        }

        public void setFillOpenInvoice(String fillOpenInvoice) {
            this.fillOpenInvoice = fillOpenInvoice;
        }

        public String getMenuType() {
            return menuType;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getIsShowMenu() {
            return isShowMenu;
        }

        public void setIsShowMenu(String isShowMenu) {
            this.isShowMenu = isShowMenu;
        }

        public String getEntrance() {
            return entrance;
        }

        public void setEntrance(String entrance) {
            this.entrance = entrance;
        }

        public String getCdType() {
            return cdType;
        }

        public void setCdType(String cdType) {
            this.cdType = cdType;
        }

        public String getCdNo() {
            return cdNo;
        }

        public void setCdNo(String cdNo) {
            this.cdNo = cdNo;
        }

        public String getCardCode() {
            return cardCode;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayIdx() {
            return payIdx;
        }

        public void setPayIdx(String payIdx) {
            this.payIdx = payIdx;
        }

        public String getPayCash() {
            return payCash;
        }

        public void setPayCash(String payCash) {
            this.payCash = payCash;
        }

        public String getDateFormat() {
            return dateFormat;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getPayOrderCode() {
            return payOrderCode;
        }

        public void setPayOrderCode(String payOrderCode) {
            this.payOrderCode = payOrderCode;
        }

        public String getOrderTypeName() {
            return orderTypeName;
        }

        public void setOrderTypeName(String orderTypeName) {
            this.orderTypeName = orderTypeName;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getReturnUrl() {
            return ReturnUrl;
        }

        public void setReturnUrl(String ReturnUrl) {
            this.ReturnUrl = ReturnUrl;
        }

        /**
         * Returns the live list; adding or removing through it changes this bean's params.
         */
        public ArrayList getParams() {
            return params;
        }

        public String getUrls() {
            return urls;
        }

        public void setUrls(String urls) {
            this.urls = urls;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Accepts any list contents because the type is raw; null is stored as is, and getParams
         * then returns null.
         */
        public void setParams(ArrayList params) {
            this.params = params;
        }

        /**
         * Prints only fifteen fields, from titleName through urls. The url, type, product, date,
         * card-number, tracking, invoice and hotel fields are left out, so they never appear in
         * text built by this method.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "titleName='" + titleName + '\'' +
                    ", orderCode='" + orderCode + '\'' +
                    ", payOrderCode='" + payOrderCode + '\'' +
                    ", orderTypeName='" + orderTypeName + '\'' +
                    ", sourceType='" + sourceType + '\'' +
                    ", payType='" + payType + '\'' +
                    ", payIdx='" + payIdx + '\'' +
                    ", payCash='" + payCash + '\'' +
                    ", phoneNo='" + phoneNo + '\'' +
                    ", dateFormat='" + dateFormat + '\'' +
                    ", cardCode='" + cardCode + '\'' +
                    ", menuType='" + menuType + '\'' +
                    ", menuName='" + menuName + '\'' +
                    ", isShowMenu='" + isShowMenu + '\'' +
                    ", urls='" + urls + '\'' +
                    '}';
        }
    }
}
