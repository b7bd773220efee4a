/*
 * First level of SendHotelSearch's filter tree: a paramType string paired with a list of
 * SendHotelSearchLevel2 entries.
 */
package com.caldelix.retail.domain.send;

import java.util.List;

/**
 * 1级
 */
public class SendHotelSearchLevel1 {

    /**
     * 具体参数
     */
    private List<SendHotelSearchLevel2> paramContent;

    /**
     * 参数类型
     */
    private String paramType;

    /**
     * Returns the stored list reference, so later changes made through it show up in this object;
     * it is null when never set.
     */
    public List<SendHotelSearchLevel2> getParamContent() {
        return paramContent;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamContent(List<SendHotelSearchLevel2> paramContent) {
        this.paramContent = paramContent;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }
}
