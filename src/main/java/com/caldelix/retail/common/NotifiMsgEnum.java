package com.caldelix.retail.common;

/**
 * Push message kinds: the messType text a push carries and the code that the local broadcast
 * passes to the screens as msgType.
 */
public enum NotifiMsgEnum {
    CALL_RECEIVED("4", 4), CALL_CONFIRM("6", 6), CALL_REFRESH("7", 7), CALL_PROCESSED("8", 8),
    CALL_FINISHED("10", 10), HOTEL_ORDER("11", 11), SHOP_ORDER("12", 12), PACKAGE_ORDER("13", 13);

    private final String value;
    private final int code;

    NotifiMsgEnum(String value, int code) {
        this.value = value;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The kind whose messType is value, or null when none is.
     */
    public static NotifiMsgEnum fromValue(String value) {
        for (NotifiMsgEnum type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
