/*
 * One recommended hotel category, holding a param code, a name, an image URL and a seq value, all
 * as strings. With no SerializedName annotations, the JSON keys must match these field names
 * exactly. Because seq is text, sort numerically only after parsing it.
 */
package com.caldelix.retail.domain.back;

public class BackRecommendHotelType {
    private String imageUrl;
    private String paramCode;
    private String paramName;
    private String seq;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getParamCode() {
        return paramCode;
    }

    public String getParamName() {
        return paramName;
    }

    public String getSeq() {
        return seq;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
