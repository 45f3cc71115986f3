// Part of the MyBatis helper library stand-in: the criteria queries whose rows map onto another type than
// the row type (a scalar such as a SUM as Integer, or a response bean by property name). Each (row type,
// result type) pair gets one generated statement; a Page passed in is paged by PageInterceptor.
package com.simple.mybatis;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class JpaQuery {

    public static <R> List<R> selectList(SqlSession session, Class<?> entityType, JpaCriteria criteria, Class<R> resultType) {
        Configuration configuration = session.getConfiguration();
        String id = JpaQuery.class.getName() + ".select_" + entityType.getName().replace('.', '_')
                + "__" + resultType.getName().replace('.', '_');
        synchronized (JpaQuery.class) {
            if (!configuration.hasStatement(id, false)) {
                SqlSource sqlSource = parameter -> new SqlSourceBuilder(configuration)
                        .parse(JpaSqlProvider.selectSql(entityType, (JpaCriteria) parameter),
                                parameter == null ? Object.class : parameter.getClass(), new HashMap<>())
                        .getBoundSql(parameter);
                List<ResultMap> resultMaps = Collections.singletonList(
                        new ResultMap.Builder(configuration, id + "-Inline", resultType, new ArrayList<>()).build());
                configuration.addMappedStatement(new MappedStatement.Builder(configuration, id, sqlSource, SqlCommandType.SELECT)
                        .resultMaps(resultMaps).build());
            }
        }
        return session.selectList(id, criteria);
    }

    /** Gives an entity without a String key a new 32-character one. */
    public static void fillMissingId(Object entity) {
        JpaSqlProvider.Meta meta = JpaSqlProvider.meta(entity.getClass());
        if (meta.fields.containsKey(meta.key) && meta.fields.get(meta.key).getType() == String.class
                && meta.value(entity, meta.key) == null) {
            try {
                meta.fields.get(meta.key).set(entity, UUID.randomUUID().toString().replace("-", ""));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
