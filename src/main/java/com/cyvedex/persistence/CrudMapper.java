package com.cyvedex.persistence;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.JpaSqlProvider;
import com.simple.mybatis.Page;
import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

import java.util.List;

/**
 * Generic CRUD of a mapper's row type T (its @Table). The SQL is built at run time by the MyBatis
 * helper library from T's columns and the criteria; property names become snake_case columns.
 */
public interface CrudMapper<T> {

    /** One row or null. */
    @SelectProvider(type = JpaSqlProvider.class, method = "select")
    T select(JpaCriteria criteria);

    @SelectProvider(type = JpaSqlProvider.class, method = "selectList")
    List<T> selectList(JpaCriteria criteria);

    /** COUNT(*), or COUNT of the criteria's select expression (e.g. DISTINCT(open_id)). */
    @SelectProvider(type = JpaSqlProvider.class, method = "selectCount")
    int selectCount(JpaCriteria criteria);

    /** Paged by the page's pageNum/pageSize; the page's total is filled. */
    @SelectProvider(type = JpaSqlProvider.class, method = "selectList")
    List<T> selectPage(Page page);

    @SelectProvider(type = JpaSqlProvider.class, method = "selectById")
    T selectById(String id);

    @InsertProvider(type = JpaSqlProvider.class, method = "insert")
    int insert(T entity);

    /** All rows in one statement; an empty list changes nothing. */
    @InsertProvider(type = JpaSqlProvider.class, method = "insertBatch")
    int insertBatch(List<T> list);

    /** Every column by id. */
    @UpdateProvider(type = JpaSqlProvider.class, method = "update")
    int update(T entity);

    /** The non-null properties by id. Shares its statement with updateSelective(JpaCriteria). */
    @UpdateProvider(type = JpaSqlProvider.class, method = "updateSelective")
    int updateSelective(T entity);

    /** SET from the criteria's set(...) values or builder(entity)'s non-null properties, WHERE from its conditions. */
    int updateSelective(JpaCriteria criteria);

    @DeleteProvider(type = JpaSqlProvider.class, method = "delete")
    int delete(JpaCriteria criteria);

    @DeleteProvider(type = JpaSqlProvider.class, method = "deleteById")
    int deleteById(String id);
}
