/*
 * Holds a destination as id, name, title and type strings. It is Serializable so the whole object
 * can travel as an intent extra.
 */
package com.caldelix.retail.domain.entity;

import java.io.Serializable;

/**
 * Destination chosen in the city picker, passed between screens as an intent extra.
 */
public class HotelDestination implements Serializable {
    private String id;
    private String name;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
