// Stand-in for the MyBatis helper library's generic CRUD: builds the SQL of CrudMapper's methods at run
// time from the row type's @Table/@Id/@Transient fields and a JpaCriteria. Values are always #{} parameters;
// identifiers are backticked; property names become snake_case columns. The row type is the type argument
// of the mapper interface's generic super-interface (XxxMapper extends CrudMapper<Xxx>).
package com.simple.mybatis;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;
import com.simple.mybatis.annotation.Transient;
import org.apache.ibatis.builder.annotation.ProviderContext;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class JpaSqlProvider {

    private static final Pattern PROPERTY = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();

    /** Table name, columns by property name (subclass fields first, de-duplicated), key property. */
    static final class Meta {
        String table;
        final Map<String, Field> fields = new LinkedHashMap<>();
        String key = "id";
        boolean keyed;

        Object value(Object entity, String property) {
            try {
                return fields.get(property).get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Meta meta(Class<?> type) {
        return METAS.computeIfAbsent(type, t -> {
            Meta meta = new Meta();
            Set<String> seen = new HashSet<>();
            for (Class<?> c = t; c != null && c != Object.class; c = c.getSuperclass()) {
                Table table = c.getAnnotation(Table.class);
                if (meta.table == null && table != null) {
                    meta.table = table.name();
                }
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !seen.add(field.getName())
                            || field.isAnnotationPresent(Transient.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    meta.fields.put(field.getName(), field);
                    if (field.isAnnotationPresent(Id.class) && !meta.keyed) {
                        meta.key = field.getName();
                        meta.keyed = true;
                    }
                }
            }
            return meta;
        });
    }

    /** The row type of a mapper interface: the type argument of its generic super-interface. */
    static Class<?> entityOf(Class<?> mapperType) {
        for (Type type : mapperType.getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            if (type instanceof Class) {
                Class<?> found = entityOf((Class<?>) type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** appId -> app_id, level1OpenId -> level1_open_id. */
    static String column(String property) {
        return property.replaceAll("([A-Z])", "_$1").toLowerCase();
    }

    /** A property name becomes its backticked column; anything else is SQL the code wrote and passes unchanged. */
    static String columnOrRaw(String expression) {
        return PROPERTY.matcher(expression).matches() ? "`" + column(expression) + "`" : expression;
    }

    static String orderBy(String orderBy) {
        StringJoiner joiner = new StringJoiner(", ");
        for (String item : orderBy.split(",")) {
            String[] parts = item.trim().split("\\s+", 2);
            joiner.add(columnOrRaw(parts[0]) + (parts.length > 1 ? " " + parts[1] : ""));
        }
        return joiner.toString();
    }

    static String where(JpaCriteria criteria) {
        if (criteria == null || criteria.conditions.isEmpty()) {
            return "";
        }
        StringJoiner joiner = new StringJoiner(" AND ", " WHERE ", "");
        for (String[] condition : criteria.conditions) {
            joiner.add(condition[2] == null ? "1 = 0" : columnOrRaw(condition[0]) + " " + condition[1] + " " + condition[2]);
        }
        return joiner.toString();
    }

    static String table(Meta meta) {
        return "`" + meta.table + "`";
    }

    /** SELECT of the criteria's select expression, or of every column aliased to its property name. */
    static String selectSql(Class<?> entityType, JpaCriteria criteria) {
        Meta meta = meta(entityType);
        String columns;
        if (criteria != null && criteria.selectExpression != null) {
            columns = criteria.selectExpression;
        } else {
            StringJoiner joiner = new StringJoiner(", ");
            meta.fields.keySet().forEach(p -> joiner.add("`" + column(p) + "` AS `" + p + "`"));
            columns = joiner.toString();
        }
        String sql = "SELECT " + columns + " FROM " + table(meta) + where(criteria);
        if (criteria != null && criteria.orderBy != null && !criteria.orderBy.trim().isEmpty()) {
            sql += " ORDER BY " + orderBy(criteria.orderBy);
        }
        return sql;
    }

    private static Meta meta(ProviderContext context) {
        return meta(entityOf(context.getMapperType()));
    }

    public String select(Object criteria, ProviderContext context) {
        return selectList(criteria, context) + " LIMIT 1";
    }

    public String selectList(Object criteria, ProviderContext context) {
        return selectSql(entityOf(context.getMapperType()), (JpaCriteria) criteria);
    }

    public String selectCount(Object criteria, ProviderContext context) {
        JpaCriteria c = (JpaCriteria) criteria;
        String counted = c != null && c.selectExpression != null ? c.selectExpression : "*";
        return "SELECT COUNT(" + counted + ") FROM " + table(meta(context)) + where(c);
    }

    public String selectById(Object id, ProviderContext context) {
        Meta meta = meta(context);
        return selectSql(entityOf(context.getMapperType()), null) + " WHERE `" + column(meta.key) + "` = #{id}";
    }

    /** Inserts the non-null properties, so that column defaults apply to the others. */
    public String insert(Object entity, ProviderContext context) {
        Meta meta = meta(context);
        StringJoiner columns = new StringJoiner(", ");
        StringJoiner values = new StringJoiner(", ");
        for (String property : meta.fields.keySet()) {
            if (meta.value(entity, property) != null) {
                columns.add("`" + column(property) + "`");
                values.add("#{" + property + "}");
            }
        }
        return "INSERT INTO " + table(meta) + " (" + columns + ") VALUES (" + values + ")";
    }

    /** One INSERT of all rows, over the properties that are non-null in any row. */
    public String insertBatch(Object parameter, ProviderContext context) {
        Meta meta = meta(context);
        List<?> list = (List<?>) ((Map<?, ?>) parameter).get("list");
        if (list.isEmpty()) {
            return "DELETE FROM " + table(meta) + " WHERE 1 = 0";
        }
        Set<String> properties = new LinkedHashSet<>();
        for (String property : meta.fields.keySet()) {
            for (Object entity : list) {
                if (meta.value(entity, property) != null) {
                    properties.add(property);
                }
            }
        }
        StringJoiner columns = new StringJoiner(", ");
        properties.forEach(p -> columns.add("`" + column(p) + "`"));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            StringJoiner values = new StringJoiner(", ", "(", ")");
            for (String property : properties) {
                values.add("#{list[" + i + "]." + property + "}");
            }
            rows.add(values.toString());
        }
        return "INSERT INTO " + table(meta) + " (" + columns + ") VALUES " + String.join(", ", rows);
    }

    public String update(Object entity, ProviderContext context) {
        return updateById(meta(context), entity, false);
    }

    /** By id with the entity's non-null properties, or by a criteria (see CrudMapper.updateSelective). */
    public String updateSelective(Object parameter, ProviderContext context) {
        Meta meta = meta(context);
        if (!(parameter instanceof JpaCriteria)) {
            return updateById(meta, parameter, true);
        }
        JpaCriteria criteria = (JpaCriteria) parameter;
        Map<String, Object> values = new LinkedHashMap<>();
        if (criteria.entity != null) {
            for (String property : meta(criteria.entity.getClass()).fields.keySet()) {
                Object value = meta(criteria.entity.getClass()).value(criteria.entity, property);
                if (value != null) {
                    values.put(property, value);
                }
            }
        }
        values.putAll(criteria.sets);
        StringJoiner sets = new StringJoiner(", ");
        values.forEach((property, value) -> {
            criteria.params.put("_s_" + property, value);
            sets.add(columnOrRaw(property) + " = #{_s_" + property + "}");
        });
        if (values.isEmpty()) {
            sets.add("`" + column(meta.key) + "` = `" + column(meta.key) + "`");
        }
        return "UPDATE " + table(meta) + " SET " + sets + where(criteria);
    }

    private static String updateById(Meta meta, Object entity, boolean selective) {
        StringJoiner sets = new StringJoiner(", ");
        for (String property : meta.fields.keySet()) {
            if (!property.equals(meta.key) && (!selective || meta.value(entity, property) != null)) {
                sets.add("`" + column(property) + "` = #{" + property + "}");
            }
        }
        if (sets.length() == 0) {
            sets.add("`" + column(meta.key) + "` = `" + column(meta.key) + "`");
        }
        return "UPDATE " + table(meta) + " SET " + sets + " WHERE `" + column(meta.key) + "` = #{" + meta.key + "}";
    }

    public String delete(Object criteria, ProviderContext context) {
        return "DELETE FROM " + table(meta(context)) + where((JpaCriteria) criteria);
    }

    public String deleteById(Object id, ProviderContext context) {
        Meta meta = meta(context);
        return "DELETE FROM " + table(meta) + " WHERE `" + column(meta.key) + "` = #{id}";
    }
}
