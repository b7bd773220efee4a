package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

/**
 * code is sent as hotelCode, page as pageNo, and type as hotelBelongFlag.
 */
public class SendHotelSurroundingType {

    /**
     * 酒店编码
     */
    @SerializedName("hotelCode")
    private String code;

    /**
     * 最后一条周边酒店标识
     */
    @SerializedName("pageNo")
    private String page;

    /**
     * 每页显示条数
     */
    @SerializedName("pageCount")
    private String pageCount;

    /**
     * 酒店本地标识 0全部 1本地 2外埠
     */
    @SerializedName("hotelBelongFlag")
    private String type;

    /**
     * 获取酒店编码
     * @return 酒店编码
     */
    public String getCode() {
        return code;
    }

    /**
     * page is sent under pageNo whatever it holds, whether a page number or the last-item marker
     * its field note describes.
     */
    public String getPage() {
        return page;
    }

    /**
     * Paging values are strings with no numeric check.
     */
    public String getPageCount() {
        return pageCount;
    }

    public String getType() {
        return type;
    }

    /**
     * 设置酒店编码
     * @param pCode 酒店编码
     */
    public void setCode(String pCode) {
        this.code = pCode;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * 设置酒店本地标识 0全部 1本地 2外埠
     * @param pType 酒店本地标识 0全部 1本地 2外埠
     */
    public void setType(String pType) {
        this.type = pType;
    }
}
