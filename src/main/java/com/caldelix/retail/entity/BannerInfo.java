/*
 * Holds one banner entry as eight independent String fields: image and link URLs, type ids, a
 * reference id, a seller id and a title, each with a plain getter and setter. Nothing checks or
 * converts values, and unset fields read as null.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

/**
 * Serializable, so instances can be written with standard Java serialization. Every field is a
 * String, so the type and seller ids compare as text, not numbers; for example, '10' sorts before
 * '9'.
 */
public class BannerInfo implements Serializable {
    private String childTypeId;
    private String imageUrl;
    private String linkUrl;
    private String parentTypeId;
    private String productType;
    private String refId;
    private String sellerId;
    private String title;

    public String getChildTypeId() {
        return childTypeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getParentTypeId() {
        return parentTypeId;
    }

    public String getProductType() {
        return productType;
    }

    public String getRefId() {
        return refId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getTitle() {
        return title;
    }

    public void setChildTypeId(String childTypeId) {
        this.childTypeId = childTypeId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setParentTypeId(String parentTypeId) {
        this.parentTypeId = parentTypeId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
