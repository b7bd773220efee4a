/*
 * Carries six text fields of notice information for a ticket. Each field has a plain getter and
 * setter that store and return the value unchanged, with no checks and no derived values.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID and no toString override, so logging an instance
 * prints only its class name and hash code. Every field is null until set.
 */
public class TicketNoticeEntity implements Serializable {

    private String description;
    private String etBookTime;
    private String etDiscountPeople;
    private String etFreePolicy;
    private String etInvoice;
    private String etReminder;

    public String getDescription() {
        return description;
    }

    public String getEtBookTime() {
        return etBookTime;
    }

    public String getEtDiscountPeople() {
        return etDiscountPeople;
    }

    public String getEtFreePolicy() {
        return etFreePolicy;
    }

    public String getEtInvoice() {
        return etInvoice;
    }

    public String getEtReminder() {
        return etReminder;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEtBookTime(String etBookTime) {
        this.etBookTime = etBookTime;
    }

    public void setEtDiscountPeople(String etDiscountPeople) {
        this.etDiscountPeople = etDiscountPeople;
    }

    public void setEtFreePolicy(String etFreePolicy) {
        this.etFreePolicy = etFreePolicy;
    }

    public void setEtInvoice(String etInvoice) {
        this.etInvoice = etInvoice;
    }

    public void setEtReminder(String etReminder) {
        this.etReminder = etReminder;
    }
}
