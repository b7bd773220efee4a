/*
 * Request body for room binding, carrying the device id and the device token as strings that stay
 * null until set.
 */
package com.caldelix.retail.domain.send;

/**
 * 绑定房间发送实体
 */
public class SendBindingRoom {
    private String deviceId;
    private String deviceToken;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
