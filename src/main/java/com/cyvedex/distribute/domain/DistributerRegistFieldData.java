/*
 * Holds one name/value pair from a distributer's registration, mapped to
 * distributer_regist_field_data. Each row carries a batch string and an Integer sort besides the
 * distributer id. Nothing in this class groups rows by batch or orders them by sort.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 注册时自定义字段
 *
 */
@Table(name="distributer_regist_field_data")
public class DistributerRegistFieldData extends BaseDomain {
    /**
     * Pinned serialization version; keep it when adding fields so earlier serialized forms stay
     * readable.
     */
    private static final long serialVersionUID = -780327533641586828L;

    private String batch;
    //字段名
    private String name;
    /**
     * Every value is held as a String whatever kind of field it came from.
     */
    private String value;
    /**
     * Boxed Integer, so rows with no sort keep null here rather than 0.
     */
    private Integer sort;
    //分销员id
    private String distributerId;


    public String getBatch() {
        return batch;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Integer getSort() {
        return sort;
    }

    public String getDistributerId() {
        return distributerId;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setDistributerId(String distributerId) {
        this.distributerId = distributerId;
    }
}
