/*
 * Holds one trailer site on the house car map: name, address, code, type, province and the
 * coordinates used to place its marker. The fields are bound from the reply by name, with one key
 * renamed.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

/**
 * A trailer site on the house car map; latitude and longitude are strings parsed when markers are
 * drawn.
 */
public class BackHouseCarDetail {
    private String address;
    private String code;
    /**
     * Being strings, the coordinates can be null or hold non-numeric text. Parsing them then
     * fails, so a caller parsing "22.5" into 22.5 must also handle null and bad input.
     */
    private String latitude;
    private String longitude;
    private String name;
    /**
     * present is a primitive boolean, so it reads false when the reply leaves it out.
     */
    private boolean present;
    /**
     * The reply key is province_id. Without this annotation Gson would look for provinceId and
     * leave the field null.
     */
    @SerializedName("province_id")
    private String provinceId;
    private String type;

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public boolean isPresent() {
        return present;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
