package com.caldelix.retail.domain.back;

/**
 * Flat record of one service call task, holding the customer side (id, name, room, grade, device
 * id, chat account), the waiter side, the location (area, floor, map number and x, y, z position)
 * and several time strings. Every field has a plain getter and setter with no validation or
 * conversion, so values come out exactly as they were put in. Times and coordinates stay strings
 * and the two detail fields are untyped, so any parsing or casting happens in the callers.
 */
public class BackCallInfo {
    /**
     * All time fields, this one included, are raw strings; no parsing or format check happens
     * here.
     */
    private String acceptTime;
    private String areaCode;
    private String areaName;
    /**
     * Typed Object, so this class fixes no structure for it and callers must inspect or cast what
     * they receive.
     */
    private Object cancelDetail;
    private String comeFrom;

    private String confirmTime;
    /**
     * cusGrade holds the numeric grade and cusGradeName its text; nothing here keeps the two
     * consistent.
     */
    private int cusGrade;
    private String cusGradeName;

    private String customerDeviceId;
    /**
     * A long, while waiterId below is a string.
     */
    private long customerId;
    private String customerName;
    private String customerRoomNum;
    private String finishEndTime;
    private String finishTime;

    private String floorNo;
    private String hotelCode;
    private String mapNo;
    private String nowDate;
    /**
     * Coordinates are strings as well and need converting before any arithmetic.
     */
    private String positionX;
    private String positionY;
    private String positionZ;
    private String produceTime;

    private String taskCode;
    private String taskContent;
    /**
     * Plain int; the meaning of each value is not defined in this class.
     */
    private int taskStatus;
    /**
     * Typed Object like cancelDetail, with the same need to cast.
     */
    private Object tipDetail;
    /**
     * Capitalised field name: a mapper that uses field names as keys would expect Tipstatus, not
     * tipstatus.
     */
    private int Tipstatus;


    private String waitEndTime;
    private String waitTime;
    private String waiterDeviceId;
    private String waiterId;
    private String waiterName;

    /**
     * The accessors for both account fields keep a lowercase letter after get and set, as in
     * getcImAccount, following the field names.
     */
    private String cImAccount;
    private String wImAccount;

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public Object getCancelDetail() {
        return cancelDetail;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public int getCusGrade() {
        return cusGrade;
    }

    public String getCusGradeName() {
        return cusGradeName;
    }

    public String getCustomerDeviceId() {
        return customerDeviceId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerRoomNum() {
        return customerRoomNum;
    }

    public String getFinishEndTime() {
        return finishEndTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getMapNo() {
        return mapNo;
    }

    public String getNowDate() {
        return nowDate;
    }

    public String getPositionX() {
        return positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public String getPositionZ() {
        return positionZ;
    }

    public String getProduceTime() {
        return produceTime;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public Object getTipDetail() {
        return tipDetail;
    }

    /**
     * Reads the capitalised Tipstatus field.
     */
    public int getTipstatus() {
        return Tipstatus;
    }


    public String getWaitEndTime() {
        return waitEndTime;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public String getWaiterDeviceId() {
        return waiterDeviceId;
    }

    public String getWaiterId() {
        return waiterId;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public String getcImAccount() {
        return cImAccount;
    }

    public String getwImAccount() {
        return wImAccount;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCancelDetail(Object cancelDetail) {
        this.cancelDetail = cancelDetail;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setCusGrade(int cusGrade) {
        this.cusGrade = cusGrade;
    }

    public void setCusGradeName(String cusGradeName) {
        this.cusGradeName = cusGradeName;
    }

    public void setCustomerDeviceId(String customerDeviceId) {
        this.customerDeviceId = customerDeviceId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerRoomNum(String customerRoomNum) {
        this.customerRoomNum = customerRoomNum;
    }

    public void setFinishEndTime(String finishEndTime) {
        this.finishEndTime = finishEndTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setMapNo(String mapNo) {
        this.mapNo = mapNo;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    public void setPositionZ(String positionZ) {
        this.positionZ = positionZ;
    }

    public void setProduceTime(String produceTime) {
        this.produceTime = produceTime;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTipDetail(Object tipDetail) {
        this.tipDetail = tipDetail;
    }

    /**
     * Assigns without this, which works because the parameter differs in case from the field name.
     */
    public void setTipstatus(int tipstatus) {
        Tipstatus = tipstatus;
    }

    public void setWaitEndTime(String waitEndTime) {
        this.waitEndTime = waitEndTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public void setWaiterDeviceId(String waiterDeviceId) {
        this.waiterDeviceId = waiterDeviceId;
    }

    public void setWaiterId(String waiterId) {
        this.waiterId = waiterId;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public void setcImAccount(String cImAccount) {
        this.cImAccount = cImAccount;
    }

    public void setwImAccount(String wImAccount) {
        this.wImAccount = wImAccount;
    }
}
