/*
 * Groups a list of ExchangePlatformEntity.ParamContentBean under a paramType string. The fields
 * carry no SerializedName, so any name-based JSON mapping uses paramContent and paramType as the
 * keys.
 */
package com.caldelix.retail.domain.back;

import com.caldelix.retail.entity.ExchangePlatformEntity;

import java.util.List;

public class BackHotelType {
    private List<ExchangePlatformEntity.ParamContentBean> paramContent;
    private String paramType;

    public List<ExchangePlatformEntity.ParamContentBean> getParamContent() {
        return paramContent;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamContent(List<ExchangePlatformEntity.ParamContentBean> paramContent) {
        this.paramContent = paramContent;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }
}
