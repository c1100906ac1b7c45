package com.dormevo;

import com.dormevo.messages.SRMessageBuilder;

import java.util.concurrent.TimeUnit;

/**
 * Runs work on the SDK's message thread and puts messages in its pipeline.
 */
public interface TaskExecutor {
    void execute(Runnable runnable);

    void schedule(Runnable runnable, long initialDelay, long period, TimeUnit unit);

    void dispatch(SRMessageBuilder messageBuilder);
}
