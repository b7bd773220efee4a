/*
 * Carries one banner image with its title, the image and link addresses, and the reference fields
 * that decide what a tap on it opens.
 */
package com.caldelix.retail.domain.back;

/**
 * Banner image; refType (1 store, 2 product, 3 group, 4 brand, 5 category, 6 link) picks what a
 * click opens.
 */
public class BackHeadImage {
    /**
     * The image and link addresses are kept as plain text, and nothing here checks their form.
     */
    private String imageUrl;
    private String linkUrl;
    private String productType;
    private String refId;
    /**
     * refType is text, so a branch on it has to compare strings such as "1" rather than numbers. A
     * null value matches none of the kinds.
     */
    private String refType;
    private String sellerId;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getProductType() {
        return productType;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefType() {
        return refType;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
