/*
 * Holds a single list of BackCallInfo entries and exposes it through a plain getter and setter,
 * with no copying or checks.
 */
package com.caldelix.retail.domain.back;

import java.util.List;

public class BackCallInfoList {
    /**
     * 服务任务信息List
     */
    private List<BackCallInfo> taskInfoList;

    public List<BackCallInfo> getTaskInfoList() {
        return taskInfoList;
    }

    public void setTaskInfoList(List<BackCallInfo> taskInfoList) {
        this.taskInfoList = taskInfoList;
    }
}
