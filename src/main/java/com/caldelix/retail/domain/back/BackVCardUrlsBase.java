/*
 * Holds the V card banner reply. Its fields are code, message and urlList rather than BackBase's
 * code, msg and data, so it is read as its own type and not through the generic wrapper.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

/**
 * V card banner reply; code is compared with RetrofitAssistant.SUCCEED_CODE.
 */
public class BackVCardUrlsBase {
    private String code;
    private String message;
    /**
     * urlList is null when the reply carries no list, so a caller must check it before looping.
     */
    private List<BackVCardUrls> urlList;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<BackVCardUrls> getUrlList() {
        return urlList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrlList(List<BackVCardUrls> urlList) {
        this.urlList = urlList;
    }
}
