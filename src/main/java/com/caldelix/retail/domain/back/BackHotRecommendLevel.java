/*
 * Holds one child entry of a hot recommendation block: an image, a name and a refId, all strings.
 */
package com.caldelix.retail.domain.back;

/**
 * Child entry of a hot recommendation block.
 */
public class BackHotRecommendLevel {
    private String image;
    private String name;
    /**
     * refId is text, so a caller needing a number must parse it and handle null.
     */
    private String refId;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getRefId() {
        return refId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
