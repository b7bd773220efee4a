/*
 * A fruit category as an id and a name. Both are strings, so ids are compared with equals.
 */
package com.caldelix.retail.domain.back;

/**
 * 水果分类
 */
public class BackFruitClass {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
