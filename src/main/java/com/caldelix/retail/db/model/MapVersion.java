/*
 * Plain holder of a version string with a getter only. It has no ORMLite annotations, so it does
 * not map to a table.
 */
package com.caldelix.retail.db.model;

/**
 * 版本号
 */
public class MapVersion {
    private String version;

    public String getVersion() {
        return version;
    }
}
