package com.cyvedex.service;

import com.cyvedex.domain.BaseDomain;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.web.util.ServletContextHolder;
import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.JpaQuery;
import com.simple.mybatis.Page;
import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ResolvableType;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Generic operations of a row type T, run against the mapper that the subclass returns from getMapper().
 */
public abstract class CrudService<T> {

    @Autowired
    private SqlSession sqlSession;

    public abstract CrudMapper<T> getMapper();

    public T select(JpaCriteria criteria) {
        return getMapper().select(criteria);
    }

    /** The first column of the first row as the given type (e.g. a SUM as Integer); null when none. */
    public <R> R select(JpaCriteria criteria, Class<R> type) {
        List<R> list = selectList(criteria, type);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> selectList(JpaCriteria criteria) {
        return getMapper().selectList(criteria);
    }

    /** Rows mapped onto the given type by property name; a Page is paged and gets its total. */
    public <R> List<R> selectList(JpaCriteria criteria, Class<R> type) {
        return JpaQuery.selectList(sqlSession, entityType(), criteria, type);
    }

    /** Paged by the page's pageNum/pageSize; the page's total is filled. */
    public List<T> selectPage(Page page) {
        return getMapper().selectPage(page);
    }

    public T selectById(String id) {
        return getMapper().selectById(id);
    }

    /** Fills a missing id and, for a BaseDomain, missing appId (the request's), times and isDeleted=false. */
    public int insert(T entity) {
        if (entity instanceof BaseDomain) {
            BaseDomain domain = (BaseDomain) entity;
            Date now = new Date();
            if (domain.getId() == null) {
                domain.setId(UUID.randomUUID().toString().replace("-", ""));
            }
            fillAppIdAndIsDeleted(domain);
            if (domain.getCreateTime() == null) {
                domain.setCreateTime(now);
            }
            if (domain.getUpdateTime() == null) {
                domain.setUpdateTime(now);
            }
        } else {
            JpaQuery.fillMissingId(entity);
        }
        return getMapper().insert(entity);
    }

    public int insertBatch(List<T> list) {
        return getMapper().insertBatch(list);
    }

    /** Writes every column; for a BaseDomain a missing appId and isDeleted are filled first, as insert fills them. */
    public int update(T entity) {
        if (entity instanceof BaseDomain) {
            fillAppIdAndIsDeleted((BaseDomain) entity);
        }
        return getMapper().update(entity);
    }

    public int updateSelective(T entity) {
        return getMapper().updateSelective(entity);
    }

    private static void fillAppIdAndIsDeleted(BaseDomain domain) {
        if (domain.getAppId() == null) {
            domain.setAppId(ServletContextHolder.getAppId());
        }
        if (domain.getIsDeleted() == null) {
            domain.setIsDeleted(false);
        }
    }

    private Class<?> entityType() {
        return ResolvableType.forClass(getClass()).as(CrudService.class).getGeneric(0).resolve();
    }
}
