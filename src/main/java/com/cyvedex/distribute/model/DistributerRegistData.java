package com.cyvedex.distribute.model;


/**
 * Name and mobile picked out of a distributer's registration form.
 */
public class DistributerRegistData {
    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
