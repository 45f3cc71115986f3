// Stand-in for the MyBatis helper library's mapper marker; Application scans the interfaces carrying it.
package com.simple.mybatis;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MyBatisJpaMapper {
}
