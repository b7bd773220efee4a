/*
 * Holds the state of one transfer: a source url, a target path, a total, two running long counters
 * and an ended flag. Each value is read and written through plain accessors, with no checks
 * between them.
 */
package com.caldelix.retail.domain.entity;

public class DownloadEntity {
    /**
     * No link between currentDowned, downed and total is enforced here; the setters take any long,
     * including negative values or values above total.
     */
    private long currentDowned;
    private long downed;
    /**
     * Stays false until setEnded is called; nothing here sets it when a counter reaches total.
     */
    private boolean ended;
    private String path;
    private long total;
    private String url;

    public long getCurrentDowned() {
        return this.currentDowned;
    }

    public long getDowned() {
        return this.downed;
    }

    public String getPath() {
        return this.path;
    }

    public long getTotal() {
        return this.total;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public void setCurrentDowned(long currentDowned) {
        this.currentDowned = currentDowned;
    }

    public void setDowned(long downed) {
        this.downed = downed;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setPath(String pPath) {
        this.path = pPath;
    }

    public void setTotal(long pTotal) {
        this.total = pTotal;
    }

    public void setUrl(String pUrl) {
        this.url = pUrl;
    }
}
