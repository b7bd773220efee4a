/*
 * Describes one banner entry: a title, an image address, a link address, a referenced item id, a
 * jump type and a second-level category id. All six values are plain strings held as given, with
 * no checks on which of them are filled together.
 */
package com.caldelix.retail.domain.back;

public class BackFruitBanner {

    /**
     * 链接标题
     */
    private String title;

    /**
     * 商品ID
     */
    private String refId;

    /**
     * 跳转类型
     */
    private String productType;

    /**
     * 商品二级分类id
     */
    private String childTypeId;

    /**
     * 图片链接
     */
    private String imageUrl;

    /**
     * 链接地址
     */
    private String linkUrl;

    public String getChildTypeId() {
        return childTypeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Returns the jump type as raw text; nothing here decides whether refId, childTypeId or
     * linkUrl applies for a given value.
     */
    public String getProductType() {
        return productType;
    }

    public String getRefId() {
        return refId;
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

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
