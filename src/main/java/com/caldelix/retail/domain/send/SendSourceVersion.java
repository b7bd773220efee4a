/*
 * Request pairing a hotel code with a version string. The field version is sent under the key
 * appPackageVersion, and both fields stay null until set.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

public class SendSourceVersion {

    @SerializedName("hotelCode")
    private String hotelCode;

    @SerializedName("appPackageVersion")
    private String version;

    public String getHotelCode() {
        return hotelCode;
    }

    public String getVersion() {
        return version;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
