/*
 * When Spring creates this bean it stores the context in a static field. Instances from builder()
 * read that same field, so collect works only after the context has been set.
 */
package com.cyvedex.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 收集实现了某接口的全部 Spring bean
 */
@Component
public class InterfaceDispatcher implements ApplicationContextAware {

    private static ApplicationContext context;

    public static InterfaceDispatcher builder() {
        return new InterfaceDispatcher();
    }

    /** 没有实现时返回空列表 */
    public <T> List<T> collect(Class<T> type) {
        // Copies the beans into a new list the caller may modify.
        return new ArrayList<>(context.getBeansOfType(type).values());
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }
}
