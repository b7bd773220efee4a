package com.caldelix.retail.domain.back;

/**
 * V card banner: imageUrl is shown, playUrl opens in the web view.
 */
public class BackVCardUrls {
    private String imageUrl;
    private String playUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
