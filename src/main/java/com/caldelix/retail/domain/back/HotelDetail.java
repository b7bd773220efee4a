/*
 * Holds one place near a hotel: a numeric id, a name, a description and a url.
 */
package com.caldelix.retail.domain.back;

/**
 * One place near the hotel; a click opens its page by id.
 */
public class HotelDetail {
    private String describe;
    /**
     * id is a primitive long, so an absent value reads 0, while the string fields read null.
     */
    private long id;
    private String name;
    private String url;

    public String getDescribe() {
        return describe;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
