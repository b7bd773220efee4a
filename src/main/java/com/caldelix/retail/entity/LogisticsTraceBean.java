/*
 * Holds a logistics tracking record: creation and update times, a logistics code, a status and a
 * list of TraceBean points. The fields are public as well as having accessors. Code can therefore
 * write them directly, so setters cannot be relied on to run for every change.
 */
package com.caldelix.retail.entity;

import java.util.List;

public class LogisticsTraceBean {
    /**
     * Times are kept as strings; the class does not parse or compare them.
     */
    public String createTime;
    public String logisticsCode;
    public String status;
    /**
     * Null until assigned. getTrajectories returns the held list, so changes to it are visible
     * here.
     */
    public List<TraceBean> trajectories;
    public String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public String getStatus() {
        return status;
    }

    public List<TraceBean> getTrajectories() {
        return trajectories;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLogisticsCode(String logisticsCode) {
        this.logisticsCode = logisticsCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrajectories(List<TraceBean> trajectories) {
        this.trajectories = trajectories;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
