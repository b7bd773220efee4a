/*
 * Carries one order's invoice request and its delivery state: invoice kind and detail, title and
 * tax data, company bank data, postal and email delivery details, status and logistics fields,
 * plus a list position and hotel identifiers. Every value is a String except the int pos, and each
 * getter and setter only reads or writes its own field, so no field is checked, converted or
 * derived from another. Most fields have package access, so classes in the same package can also
 * read and write them directly without the accessors. toString gives a partial text dump of the
 * fields.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class ReceiptBean implements Serializable {
    /**
     * pos is the only int field and defaults to 0. It is private, unlike most fields here, so it
     * is reached only through getPos and setPos.
     */
    private int pos;
    /**
     * hotelId is also private and is held as a String, so a numeric id keeps any leading zeros or
     * formatting it arrives with.
     */
    private String hotelId;
    /**
     * 发票种类
     */
    String invoiceType;
    /**
     * 开票明细（0:酒店服务;2:会议费;3:咨询费）
     */
    String invoiceDetail;
    /**
     * 撤回状态
     */
    String drawInvoiceAgainFlag;
    /**
     * 抬头类型（1：个人，2:公司）
     */
    String invoiceTitleType;
    /**
     * 发票抬头
     */
    String invoiceTitle;
    /**
     * 税号
     */
    String invoiceNumber;
    /**
     * 公司地址
     */
    String address;
    /**
     * 电话号码
     */
    String phone;
    /**
     * 开户行
     */
    String bankName;
    /**
     * 银行账号
     */
    String bankAccount;
    /**
     * 寄送地址
     */
    String sendAddress;
    /**
     * 电子发票邮箱
     */
    String email;
    /**
     * 该订单获取发票次数（空【第一次】/1）
     */
    String invoiceFrom;
    /**
     * 该订单可开的发票种类（1：纸质发票，2：电子发票）
     */
    String label_flag;
    /**
     * labelFlag is a separate field from label_flag. Each has its own getter and setter, and
     * setting one leaves the other untouched, so code that reads the offered invoice kinds must
     * use the same field the data was written to.
     */
    String labelFlag;
    /**
     * 收件人姓名
     */
    String sendName;
    /**
     * 收件人手机号码
     */
    String sendPhone;
    /**
     * 收件人地址
     */
    String addressId;
    //电子发票内容，邮箱，主体，金额，发票时间，寄送渠道
    String emailText;
    /**
     * invoiceId is only stored and returned, and toString leaves it out, so it does not appear in
     * the printed text.
     */
    String invoiceId;
    /**
     *订单金额
     */
    String totalMoney;
    /**
     *发票状态，1待开票，2已开票(电子/纸质电票)，3已开票(邮)，4已开票(到店自取)，5已打印，6已邮寄
     */
    String invoiceStatus;


    /**
     *快递公司名
     */
    String logisticsCompany;


    /**
     *邮寄公司
     */
    String postedCompnay;

    /**
     *开票方寄送状态
     */
    String sendStatus;


    /**
     *入住时间
     */
    String startDate;

    /**
     *离开时间
     */
    String endDate;
    /**
     * hotelName is stored separately from hotelId, and nothing keeps the two in step.
     */
    String hotelName;

    /**
     *发票开具日期
     */
    String invoiceDate;

    /**
     *邮寄订单号
     */
    String waybillNumber;

    /**
     *  PT  G
     */
    String etGroupType;

    /**
     *日志记录，发票类型
     */
    String selectedInvoiceType;


    /**
     * The explicit no-argument constructor leaves every String field null and pos at 0; values are
     * supplied afterwards through the setters or by direct field access.
     */
    public ReceiptBean() {
    }


    /**
     * 获得开票种类（1：纸质发票，2：电子发票）
     */
    public String getInvoiceType() {
        // Returns the stored value unchanged; like every getter here, it returns null for a field
        // that was never set.
        return invoiceType;
    }

    /**
     * 设置开票种类
     */
    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * 获得：开票明细（0:酒店服务;2:会议费;3:咨询费）
     */
    public String getInvoiceDetail() {
        return invoiceDetail;
    }

    /**
     * 设置开票明细
     */
    public void setInvoiceDetail(String invoiceDetail) {
        this.invoiceDetail = invoiceDetail;
    }

    /**
     * 获得：抬头类型（1：个人，2:公司）
     */
    public String getInvoiceTitleType() {
        return invoiceTitleType;
    }

    /**
     * 设置抬头类型
     */
    public void setInvoiceTitleType(String invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    /**
     * 获得：发票抬头
     */
    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    /**
     * 设置发票抬头
     */
    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    /**
     * 获得：税号
     */
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * 设置税号
     */
    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * 获得：公司地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 设置公司地址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 获得：电话号码
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 设置电话号码
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 获得：开户行
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * 设置开户行
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * 获得：银行账号
     */
    public String getBankAccount() {
        return bankAccount;
    }

    /**
     * 设置银行账号
     */
    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * 获得：寄送地址
     */
    public String getSendAddress() {
        return sendAddress;
    }

    /**
     * 设置寄送地址
     */
    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    /**
     * 获得：电子发票邮箱
     */
    public String getEmail() {
        return email;
    }

    /**
     * 设置电子发票邮箱
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 获得：该订单获取发票次数（空【第一次】/1）
     */
    public String getInvoiceFrom() {
        return invoiceFrom;
    }

    /**
     * 设置该订单获取发票次数
     */
    public void setInvoiceFrom(String invoiceFrom) {
        this.invoiceFrom = invoiceFrom;
    }

    /**
     * 获得：label_flag
     */
    public String getLabel_flag() {
        // Reads label_flag only, while getLabelFlag reads the other field, so the two getters can
        // return different values for the same object.
        return label_flag;
    }

    /**
     * 设置label_flag
     */
    public void setLabel_flag(String label_flag) {
        this.label_flag = label_flag;
    }

    /**
     * 获得：该订单可开的发票种类（1：纸质发票，2：电子发票）
     */
    public String getLabelFlag() {
        // Reads labelFlag, which setLabel_flag never writes.
        return labelFlag;
    }

    /**
     * 设置该订单可开的发票种类（1：纸质发票，2：电子发票）
     */
    public void setLabelFlag(String labelFlag) {
        this.labelFlag = labelFlag;
    }

    /**
     * 获得： 发票开具日期
     */
    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * 设置invoiceDate
     */
    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    /**
     * 获得： 收件人姓名
     */
    public String getSendName() {
        return sendName;
    }

    /**
     * 设置sendName
     */
    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    /**
     * 获得： 收件人手机号码
     */
    public String getSendPhone() {
        return sendPhone;
    }

    /**
     * 设置sendPhone
     */
    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }


    /**
     * 获得： 电子发票内容，邮箱，主体，金额，发票时间，寄送渠道
     */
    public String getEmailText() {
        // emailText is a single string; the several items listed for it are not kept as separate
        // fields here.
        return emailText;
    }

    /**
     * 设置emailText
     */
    public void setEmailText(String emailText) {
        this.emailText = emailText;
    }

    /**
     * 获得：addressId
     */
    public String getAddressId() {
        return addressId;
    }

    /**
     * 设置addressId
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * 获得：invoiceId
     */
    public String getInvoiceId() {
        return invoiceId;
    }

    /**
     * 设置invoiceId
     */
    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * 获得：totalMoney
     */
    public String getTotalMoney() {
        // totalMoney is returned as text exactly as stored, so any arithmetic on the amount needs
        // parsing by the caller first.
        return totalMoney;
    }

    /**
     * 设置totalMoney
     */
    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * 获得：invoiceStatus
     */
    public String getInvoiceStatus() {
        // invoiceStatus comes back as the raw code string, and this class does no mapping to the
        // status meanings listed on the field.
        return invoiceStatus;
    }

    /**
     * 设置invoiceStatus
     */
    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    /**
     * 获得：logisticsCompany
     */
    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    /**
     * 设置logisticsCompany
     */
    public void setLogisticsCompany(String logisticsCompany) {
        // logisticsCompany and postedCompnay are two separate fields with no link between them in
        // this class.
        this.logisticsCompany = logisticsCompany;
    }

    /**
     * 获得：sendStatus
     */
    public String getSendStatus() {
        return sendStatus;
    }

    /**
     * 设置sendStatus
     */
    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * 获得：hotelName
     */
    public String getHotelName() {
        return hotelName;
    }

    /**
     * 设置hotelName
     */
    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    /**
     * 获得：startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 设置startDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


    /**
     * 获得：endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * 设置endDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * 获得：postedCompany
     */
    public String getPostedCompnay() {
        // The accessor names keep the postedCompnay spelling of the field, while toString labels
        // the same value postedCompany, so the printed key and the property name differ.
        return postedCompnay;
    }

    /**
     * 设置postedCompany
     */
    public void setPostedCompnay(String postedCompnay) {
        this.postedCompnay = postedCompnay;
    }

    /**
     * 获得：waybillNumber
     */
    public String getWaybillNumber() {
        return waybillNumber;
    }

    /**
     * 设置waybillNumber
     */
    public void setWaybillNumber(String waybillNumber) {
        // waybillNumber is text, so any letters or leading zeros in it are kept.
        this.waybillNumber = waybillNumber;
    }

    /**
     * 获得：position
     */
    public int getPos() {
        // pos defaults to 0, so an unset pos reads the same as a stored 0.
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
    /**
     * 获得：drawInvoiceAgainFlag
     */
    public String getDrawInvoiceAgainFlag() {
        return drawInvoiceAgainFlag;
    }

    /**
     * 设置drawInvoiceAgainFlag
     */
    public void setDrawInvoiceAgainFlag(String drawInvoiceAgainFlag) {
        // Stores the flag text as given, and no other field changes with it.
        this.drawInvoiceAgainFlag = drawInvoiceAgainFlag;
    }

    /**
     * 获得：hotelId
     */
    public String getHotelId() {
        return hotelId;
    }

    /**
     * 设置hotelId
     */
    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * 获得：etGroupType
     *  PT  G
     */
    public String getEtGroupType() {
        return etGroupType;
    }

    /**
     * 设置etGroupType
     *  PT  G
     */
    public void setEtGroupType(String etGroupType) {
        // Accepts any string; values other than those named in the field's comment are not
        // rejected.
        this.etGroupType = etGroupType;
    }

    /**
     * 获得：selectedInvoiceType
     */
    public String getSelectedInvoiceType() {
        return selectedInvoiceType;
    }

    /**
     * 设置selectedInvoiceType
     */
    public void setSelectedInvoiceType(String selectedInvoiceType) {
        // selectedInvoiceType is independent of invoiceType, and setting one does not change the
        // other.
        this.selectedInvoiceType = selectedInvoiceType;
    }


    /**
     * Prints the invoice kind, detail, title and tax data, contact and bank data, delivery
     * details, invoiceFrom, both label flags, totalMoney, sendStatus, hotelName, the dates, and
     * postedCompnay under the key postedCompany. It leaves out pos, hotelId, drawInvoiceAgainFlag,
     * addressId, emailText, invoiceId, invoiceStatus, logisticsCompany, invoiceDate,
     * waybillNumber, etGroupType and selectedInvoiceType. A null field prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "ReceiptBean{" +
                "invoiceType='" + invoiceType + '\'' +
                ", invoiceDetail='" + invoiceDetail + '\'' +
                ", invoiceTitleType='" + invoiceTitleType + '\'' +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceNumber='" + invoiceNumber + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", sendAddress='" + sendAddress + '\'' +
                ", email='" + email + '\'' +
                ", invoiceFrom='" + invoiceFrom + '\'' +
                ", label_flag='" + label_flag + '\'' +
                ", labelFlag='" + labelFlag + '\'' +
                ", sendName='" + sendName + '\'' +
                ", sendPhone='" + sendPhone + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", sendStatus='" + sendStatus + '\'' +
                ", hotelName='" + hotelName + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", postedCompany='" + postedCompnay + '\'' +
                '}';
    }
}
