/*
 * Plain Serializable holder for one store's text fields, each starting null and set one at a time.
 * Nothing here joins typename, address and gname into the displayed line, so that formatting and
 * any null handling belong to the caller.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

/**
 * A store found by the map search: shown as its name, business type and type•address-gname.
 */
public class Stores implements Serializable {
    private String address;
    /**
     * Kept as free text rather than an enum, so any value is stored as it is.
     */
    private String businesstype;
    private String gname;
    private String name;
    private String typename;

    public String getAddress() {
        return address;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public String getGname() {
        return gname;
    }

    public String getName() {
        return name;
    }

    public String getTypename() {
        return typename;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
