/*
 * Runs start-up hooks once the application is ready, not while beans are being created.
 */
package com.cyvedex.service;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Calls invoking() on every InitializingBeanHandler bean once, when the application is ready.
 */
@Component
public class InitializingBeanRunner {

    @Autowired
    private ObjectProvider<InitializingBeanHandler> handlers;

    @EventListener(ApplicationReadyEvent.class)
    public void run() {
        // orderedStream sorts the handlers by their declared order. With no handler beans nothing
        // runs, and an exception thrown by one handler stops the ones after it.
        handlers.orderedStream().forEach(InitializingBeanHandler::invoking);
    }
}
