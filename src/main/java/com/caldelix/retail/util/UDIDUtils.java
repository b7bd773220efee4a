package com.caldelix.retail.util;

import java.util.UUID;

/**
 * This install's device id: made once at random and kept in the "Device" preferences, so the
 * request header, the room binding and its check all send the same id.
 */
public class UDIDUtils {

    private static final UDIDUtils instance = new UDIDUtils();
    private String udid;

    public static UDIDUtils getInstance() {
        return instance;
    }

    public synchronized String getUdid() {
        if (udid == null) {
            udid = ComSharedPreferences.getPreference("Device", "udid", ComSharedPreferences.STRING);
            if (udid == null || udid.length() == 0) {
                udid = UUID.randomUUID().toString();
                ComSharedPreferences.putPreference("Device", "udid", udid);
            }
        }
        return udid;
    }

    public String getUDID() {
        return getUdid();
    }

    public String getDeviceId() {
        return getUdid();
    }
}
