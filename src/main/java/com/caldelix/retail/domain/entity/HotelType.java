package com.caldelix.retail.domain.entity;

import java.io.Serializable;

/**
 * Hotel type handed to the hotel list as the hotel_type extra.
 */
public class HotelType implements Serializable {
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
