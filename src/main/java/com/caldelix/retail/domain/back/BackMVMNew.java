/*
 * A news item holding only its title. MVMNewCollection groups these for one banner page.
 */
package com.caldelix.retail.domain.back;

/**
 * 经营新闻
 */
public class BackMVMNew {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
