package com.caldelix.retail.entity;

import java.io.Serializable;

/**
 * A hot search word; HotSeekDetail and NewProductDetail add their own fields to it.
 */
public class HotSearchEntity implements Serializable {
    private int id;
    private String keyword;

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
