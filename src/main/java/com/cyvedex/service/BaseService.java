package com.cyvedex.service;

import com.simple.mybatis.JpaCriteria;

/**
 * CrudService of a row type with the BaseDomain columns.
 */
public abstract class BaseService<T> extends CrudService<T> {

    /** Soft delete: marks the row deleted. */
    public int updateDelete(String id) {
        return getMapper().updateSelective(JpaCriteria.builder().set("isDeleted", true).eq("id", id));
    }
}
