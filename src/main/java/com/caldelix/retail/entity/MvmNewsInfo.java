package com.caldelix.retail.entity;

import java.io.Serializable;

/**
 * A news headline shown on the MVM page.
 */
public class MvmNewsInfo implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
