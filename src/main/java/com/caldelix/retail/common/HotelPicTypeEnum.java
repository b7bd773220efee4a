package com.caldelix.retail.common;

/**
 * Kinds of hotel pictures: the picType code the server sends and the label that names the kind on
 * the picture tabs.
 */
public enum HotelPicTypeEnum {
    EXTERIOR("1", "外观"), INTERIOR("2", "内景"), ROOM("3", "客房");

    private final String code;
    private final String label;

    HotelPicTypeEnum(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * The label of the kind with this code, or null for an unknown code.
     */
    public static String getLabelByCode(String code) {
        for (HotelPicTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type.label;
            }
        }
        return null;
    }

    public static String getTypeName(String code) {
        return getLabelByCode(code);
    }
}
