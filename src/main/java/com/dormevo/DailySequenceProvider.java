/*
 * Supplies message sequence numbers and timestamps. Each sequence call returns the counter's
 * next() value, and each timestamp call returns a new Date for the current time.
 */
package com.dormevo;

import com.dormevo.messages.helpers.DailySequenceGenerator;

import java.util.Date;

public final class DailySequenceProvider implements DailySequenceGenerator {

    private final SequenceCounter counterSource;

    public DailySequenceProvider(final SequenceCounter counterSource) {
        this.counterSource = counterSource;
    }

    @Override
    public final Long sequence() {
        return counterSource.next();
    }

    @Override
    public final Date timestamp() {
        return new Date();
    }
}
