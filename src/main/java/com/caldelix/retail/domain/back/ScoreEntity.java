/*
 * Holds one entry of Vcard score detail: when it was made, a description, an operation type and a
 * value, all as strings.
 */
package com.caldelix.retail.domain.back;

/**
 * 功能描述：Vcard积分明细列表
 */

public class ScoreEntity {
    /**
     * These fields have package access, so other classes in this package can set them directly and
     * skip the setters.
     */
    String createTime;
    String optDes;
    String optType;
    String value;

    public String getCreateTime() {
        return createTime;
    }

    public String getOptDes() {
        return optDes;
    }

    public String getOptType() {
        return optType;
    }

    public String getValue() {
        return value;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOptDes(String optDes) {
        this.optDes = optDes;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
