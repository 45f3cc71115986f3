/*
 * Mutable holder of three strings, filled through its setters and read through its getters;
 * nothing is checked, so null values pass through unchanged.
 */
package com.cyvedex.distribute.model.response;


/**
 * The default platform sharer of an app.
 */
public class DefaultPlatformSharerResponse {
    private String sharerId;
    private String name;
    private String phone;

    public String getSharerId() {
        return sharerId;
    }

    public void setSharerId(String sharerId) {
        this.sharerId = sharerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
