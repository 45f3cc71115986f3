package com.cyvedex.share.model;

/**
 * The values of the "name" and "phone" registration fields, taken from a sharer's submitted form.
 */
public class SharerRegistData {
    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
