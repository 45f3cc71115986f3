package com.cyvedex;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.stereotype.Component;

/**
 * Test-only: cancels the @Scheduled runs once the test context is up, so no scheduler (they serve every app) fires
 * in the middle of a test. The tests run the schedulers themselves.
 */
@Component
public class SchedulesOff implements ApplicationListener<ApplicationReadyEvent> {

    @Autowired
    private ScheduledTaskHolder schedules;

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        schedules.getScheduledTasks().forEach(ScheduledTask::cancel);
    }
}
