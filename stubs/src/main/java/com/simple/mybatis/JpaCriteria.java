// Stand-in for the MyBatis helper library's JpaCriteria: WHERE conditions on property names, a raw
// select list, an order-by, and UPDATE values (set / builder(entity)). JpaSqlProvider turns it into SQL;
// every value sits in the parameter map that MyBatis reads (see JpaWrapperFactory), never in the SQL text.
package com.simple.mybatis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JpaCriteria {

    final Map<String, Object> params = new HashMap<>();
    /** Each condition: {property, operator, placeholder SQL}. */
    final List<String[]> conditions = new ArrayList<>();
    final Map<String, Object> sets = new LinkedHashMap<>();
    Object entity;
    String selectExpression;
    String orderBy;

    public static JpaCriteria builder() {
        return new JpaCriteria();
    }

    public static JpaCriteria builder(Object entity) {
        JpaCriteria criteria = new JpaCriteria();
        criteria.entity = entity;
        return criteria;
    }

    public JpaCriteria eq(String property, Object value) {
        return where(property, "=", value);
    }

    public JpaCriteria ne(String property, Object value) {
        return where(property, "<>", value);
    }

    public JpaCriteria gt(String property, Object value) {
        return where(property, ">", value);
    }

    public JpaCriteria ge(String property, Object value) {
        return where(property, ">=", value);
    }

    public JpaCriteria lt(String property, Object value) {
        return where(property, "<", value);
    }

    public JpaCriteria le(String property, Object value) {
        return where(property, "<=", value);
    }

    public JpaCriteria like(String property, String value) {
        return where(property, "LIKE", value == null || value.contains("%") ? value : "%" + value + "%");
    }

    public JpaCriteria in(String property, Object[] values) {
        String key = "_w" + conditions.size();
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            params.put(key + "_" + i, values[i]);
            placeholders.append(i == 0 ? "" : ", ").append("#{").append(key).append('_').append(i).append('}');
        }
        conditions.add(new String[]{property, "IN", placeholders.length() == 0 ? null : "(" + placeholders + ")"});
        return this;
    }

    public JpaCriteria orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public JpaCriteria select(String expression) {
        this.selectExpression = expression;
        return this;
    }

    public JpaCriteria set(String property, Object value) {
        sets.put(property, value);
        return this;
    }

    private JpaCriteria where(String property, String operator, Object value) {
        String key = "_w" + conditions.size();
        params.put(key, value);
        conditions.add(new String[]{property, operator, "#{" + key + "}"});
        return this;
    }

    /** The map MyBatis reads the #{...} values of this criteria from. */
    Map<String, Object> paramMap() {
        return params;
    }
}
