// Part of the MyBatis helper library stand-in: lets MyBatis read a JpaCriteria/Page as its parameter map,
// so that SQL can write #{appId}, #{pageNum} (and the generic SQL its generated #{_w0} keys).
package com.simple.mybatis;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.wrapper.MapWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapperFactory;

public class JpaWrapperFactory implements ObjectWrapperFactory {

    @Override
    public boolean hasWrapperFor(Object object) {
        return object instanceof JpaCriteria;
    }

    @Override
    public ObjectWrapper getWrapperFor(MetaObject metaObject, Object object) {
        return new MapWrapper(metaObject, ((JpaCriteria) object).paramMap());
    }
}
