/*
 * A fruit store reduced to its id, kept as a string.
 */
package com.caldelix.retail.domain.back;

/**
 * 水果店铺
 */
public class BackFruitStore {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
