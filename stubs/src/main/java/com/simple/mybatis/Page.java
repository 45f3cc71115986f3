// Stand-in for the MyBatis helper library's Page: criteria plus paging plus a parameter map. Custom mapper
// SQL reads the map directly (#{appId}, #{pageNum}, #{pageSize}, #{offset}); PageInterceptor counts any
// statement that receives a Page into total (unless setCount(false)) and appends LIMIT/OFFSET.
package com.simple.mybatis;

import java.util.List;
import java.util.Map;

public class Page extends JpaCriteria {

    private int pageNum = 1;
    private int pageSize = 10;
    private long total;
    private boolean count = true;
    private List<?> list;

    /** Adds a query parameter for custom SQL; pageNum/pageSize also set the paging. */
    public Page put(String key, Object value) {
        if (("pageNum".equals(key) || "pageSize".equals(key)) && value != null && value.toString().trim().matches("\\d+")) {
            int number = Integer.parseInt(value.toString().trim());
            if ("pageNum".equals(key)) {
                setPageNum(number);
            } else {
                setPageSize(number);
            }
            return this;
        }
        params.put(key, value);
        return this;
    }

    /** On a Page, set overwrites the query parameter (the same map as put). */
    @Override
    public Page set(String property, Object value) {
        return put(property, value);
    }

    /** Also exposes the value to custom SQL under the property name. */
    @Override
    public Page eq(String property, Object value) {
        super.eq(property, value);
        params.put(property, value);
        return this;
    }

    public Integer getInteger(String key, int defaultValue) {
        Object value = params.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null || !value.toString().trim().matches("-?\\d+")) {
            return defaultValue;
        }
        return Integer.valueOf(value.toString().trim());
    }

    @Override
    Map<String, Object> paramMap() {
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("offset", offset());
        return params;
    }

    int offset() {
        return (pageNum - 1) * pageSize;
    }

    boolean isCountEnabled() {
        return count;
    }

    public void setCount(boolean count) {
        this.count = count;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = Math.max(pageNum, 1);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize > 0 ? pageSize : 10;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }
}
