package com.cyvedex.service;

/**
 * A bean whose invoking() runs once when the application has started (see InitializingBeanRunner).
 */
public interface InitializingBeanHandler {

    void invoking();
}
