package com.caldelix.retail.entity;

/**
 * One step of a parcel trace: when it happened and what happened.
 */
public class TraceBean {
    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
