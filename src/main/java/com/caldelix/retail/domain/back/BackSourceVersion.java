/*
 * Version-check reply holding the new version string, a BackPackageInfo object, and an int status
 * read from updateDiv.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

public class BackSourceVersion {
    @SerializedName("newPackageVersion")
    private String newVersion;
    /**
     * packageInfo is null when the key is missing, so check it before reading its contents.
     */
    @SerializedName("packageInfo")
    private BackPackageInfo packageInfo;
    /**
     * As a primitive int, updateStatus reads 0 when updateDiv is absent, so a 0 does not prove
     * that a value was sent.
     */
    @SerializedName("updateDiv")
    private int updateStatus;

    public String getNewVersion() {
        return newVersion;
    }

    public BackPackageInfo getPackageInfo() {
        return packageInfo;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setPackageInfo(BackPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }
}
