/*
 * Mutable holder with six properties and a getter and setter for each, so a result mapper can fill
 * it by property name. No setter validates, so nulls and any strings are stored unchanged.
 */
package com.cyvedex.distribute.model.response;


/**
 * A stored registration value of a distributer; its properties are columns of distributer_regist_field_data.
 */
public class DistributerRegistFieldDataMemberListResponse {
    private String id;
    private String batch;
    private String name;
    private String value;
    /**
     * Boxed Integer, so a row without a sort value leaves it null; sorting on it needs a null
     * check.
     */
    private Integer sort;
    private String distributerId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getDistributerId() {
        return distributerId;
    }

    public void setDistributerId(String distributerId) {
        this.distributerId = distributerId;
    }
}
