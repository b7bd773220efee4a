/*
 * Describes one activity link: title, image address, link address, a referenced item id and first-
 * and second-level category ids. All values are stored as given, with no checks.
 */
package com.caldelix.retail.domain.back;

public class BackHotActivity {

    /**
     * 链接标题
     */
    private String title;

    /**
     * 商品ID
     */
    private String refId;

    /**
     * 商品一级分类ID
     */
    private String parentTypeId;

    /**
     * 商品二级分类ID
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

    /**
     * The child and parent category ids are independent fields; nothing here checks that
     * childTypeId belongs to parentTypeId.
     */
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

    /**
     * refId is kept apart from linkUrl; both may be set, and nothing here picks which one takes
     * effect.
     */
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

    public void setParentTypeId(String parentTypeId) {
        this.parentTypeId = parentTypeId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
