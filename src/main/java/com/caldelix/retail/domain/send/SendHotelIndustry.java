/*
 * Request made of five string flags, each sent under a Gson key with a "has" prefix. Each flag
 * starts at "0", so a new instance sends every flag as "0" until a setter changes it.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

public class SendHotelIndustry {

    /**
     * The Java field theme maps to the key hasTeame, and childTheme to hasChildTeame. The keys are
     * what appear in the JSON, so their spelling must stay as written, while the fields can be
     * renamed freely.
     */
    @SerializedName("hasTeame")
    private String theme = "0";

    @SerializedName("hasChildTeame")
    private String childTheme = "0";

    @SerializedName("hasDestination")
    private String destination = "0";

    @SerializedName("hasHotelType")
    private String hotelType = "0";

    /**
     * Setting any flag to null makes Gson drop that key instead of sending "0".
     */
    @SerializedName("hasOrderRule")
    private String orderRule = "0";

    public String getChildTheme() {
        return childTheme;
    }

    public String getDestination() {
        return destination;
    }

    public String getHotelType() {
        return hotelType;
    }

    public String getOrderRule() {
        return orderRule;
    }

    public String getTheme() {
        return theme;
    }

    public void setChildTheme(String childTheme) {
        this.childTheme = childTheme;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public void setOrderRule(String orderRule) {
        this.orderRule = orderRule;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
