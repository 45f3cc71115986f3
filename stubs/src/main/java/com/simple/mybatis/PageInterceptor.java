// Part of the MyBatis helper library stand-in: pages every mapper query whose parameter is (or contains)
// a Page. It counts the statement's rows into page.total (unless setCount(false)), then runs the statement
// with LIMIT pageSize OFFSET (pageNum - 1) * pageSize. As a ConfigurationCustomizer it also installs
// JpaWrapperFactory, through which SQL reads a Page's parameters.
package com.simple.mybatis;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.ognl.OgnlContext;
import org.apache.ibatis.ognl.OgnlRuntime;
import org.apache.ibatis.ognl.PropertyAccessor;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.mybatis.spring.boot.autoconfigure.ConfigurationCustomizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("rawtypes")
@Intercepts(@Signature(type = Executor.class, method = "query",
        args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}))
public class PageInterceptor implements Interceptor, ConfigurationCustomizer {

    private final Map<String, MappedStatement> countStatements = new ConcurrentHashMap<>();

    @Override
    public void customize(Configuration configuration) {
        configuration.setObjectWrapperFactory(new JpaWrapperFactory());
        // Dynamic SQL tests such as <if test="page.name != null"> read a nested Page's parameters too.
        OgnlRuntime.setPropertyAccessor(JpaCriteria.class, new PropertyAccessor() {
            @Override
            public Object getProperty(Map context, Object target, Object name) {
                return ((JpaCriteria) target).paramMap().get(String.valueOf(name));
            }

            @Override
            public void setProperty(Map context, Object target, Object name, Object value) {
                ((JpaCriteria) target).paramMap().put(String.valueOf(name), value);
            }

            @Override
            public String getSourceAccessor(OgnlContext context, Object target, Object index) {
                return null;
            }

            @Override
            public String getSourceSetter(OgnlContext context, Object target, Object index) {
                return null;
            }
        });
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement statement = (MappedStatement) args[0];
        Object parameter = args[1];
        Page page = findPage(parameter);
        if (page == null) {
            return invocation.proceed();
        }
        Executor executor = (Executor) invocation.getTarget();
        BoundSql boundSql = statement.getBoundSql(parameter);
        if (page.isCountEnabled()) {
            MappedStatement count = countStatement(statement);
            BoundSql countSql = copy(statement, boundSql, "SELECT COUNT(*) FROM (" + boundSql.getSql() + ") page_count", parameter);
            List<Object> rows = executor.query(count, parameter, RowBounds.DEFAULT, Executor.NO_RESULT_HANDLER,
                    executor.createCacheKey(count, parameter, RowBounds.DEFAULT, countSql), countSql);
            page.setTotal(((Number) rows.get(0)).longValue());
        }
        BoundSql pageSql = copy(statement, boundSql,
                boundSql.getSql() + " LIMIT " + page.getPageSize() + " OFFSET " + page.offset(), parameter);
        RowBounds rowBounds = (RowBounds) args[2];
        return executor.query(statement, parameter, rowBounds, (ResultHandler) args[3],
                executor.createCacheKey(statement, parameter, rowBounds, pageSql), pageSql);
    }

    private static Page findPage(Object parameter) {
        if (parameter instanceof Page) {
            return (Page) parameter;
        }
        if (parameter instanceof Map) {
            for (Object value : ((Map<?, ?>) parameter).values()) {
                if (value instanceof Page) {
                    return (Page) value;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static BoundSql copy(MappedStatement statement, BoundSql boundSql, String sql, Object parameter) {
        BoundSql copy = new BoundSql(statement.getConfiguration(), sql, boundSql.getParameterMappings(), parameter);
        Map<String, Object> additional = (Map<String, Object>) SystemMetaObject.forObject(boundSql).getValue("additionalParameters");
        additional.forEach(copy::setAdditionalParameter);
        return copy;
    }

    private MappedStatement countStatement(MappedStatement statement) {
        return countStatements.computeIfAbsent(statement.getId(), id -> {
            Configuration configuration = statement.getConfiguration();
            List<ResultMap> resultMaps = Collections.singletonList(
                    new ResultMap.Builder(configuration, id + "_COUNT", Long.class, new ArrayList<>()).build());
            return new MappedStatement.Builder(configuration, id + "_COUNT", statement.getSqlSource(), SqlCommandType.SELECT)
                    .resource(statement.getResource()).resultMaps(resultMaps).build();
        });
    }
}
