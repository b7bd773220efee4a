/*
 * Holds the parameters for one download: the source url, its md5, where to save the file and its
 * image, a tag and a remark, plus a file name, a file path, a timeout and a retry count. Callers
 * fill it through the setters and then ask isValid whether enough was set. Only the six string
 * fields url, md5, savePath, imagePath, tag and remark decide validity. The file name, file path,
 * timeout and retry count never affect isValid.
 */
package com.baidu.navisdk.ui.navivoice.model;

import android.text.TextUtils;

/**
 * 下载参数
 */
public class VoiceDownloadConfig {
    private boolean enabled = false;
    private String url = null;
    private String md5 = null;
    private String savePath = null;
    private String imagePath = null;
    private String tag = null;
    private String remark = null;
    private String fileName;
    private String filePath;
    /**
     * 超时时间
     */
    private int timeout = 5000;
    /**
     * 失败重试次数
     */
    private int retryCount = 1;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTag() {
        return tag;
    }

    public String getRemark() {
        return remark;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getFileName() {
        return fileName;
    }
    public String getFilePath() {
        return filePath;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so all six strings must be set and
     * non-empty; for example a config with only url and md5 set returns false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getUrl()) && !TextUtils.isEmpty(getMd5()) && !TextUtils.isEmpty(getSavePath()) && !TextUtils.isEmpty(getImagePath())
                && !TextUtils.isEmpty(getTag()) && !TextUtils.isEmpty(getRemark());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
