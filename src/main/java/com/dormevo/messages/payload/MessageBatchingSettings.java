/*
 * Value holding two flush thresholds, a message count and a millisecond span, with value equality
 * over both. It has no setters, so values come only from the two-argument constructor; the
 * no-argument constructor leaves them at 0 and 0L. Nothing here checks for negative values.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

public class MessageBatchingSettings implements Serializable {

    private int messagesBeforeFlush;
    private long millisBeforeFlush;

    public MessageBatchingSettings() {
    }

    public MessageBatchingSettings(int messagesBeforeFlush, long millisBeforeFlush) {
        this.messagesBeforeFlush = messagesBeforeFlush;
        this.millisBeforeFlush = millisBeforeFlush;
    }

    public int getMessagesBeforeFlush() {
        return messagesBeforeFlush;
    }

    public long getMillisBeforeFlush() {
        return millisBeforeFlush;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageBatchingSettings that = (MessageBatchingSettings) o;

        if (messagesBeforeFlush != that.messagesBeforeFlush) return false;
        if (millisBeforeFlush != that.millisBeforeFlush) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = messagesBeforeFlush;
        // Folds the long's high 32 bits into its low bits before the cast, as Long.hashCode does.
        // For 10 messages and 5000 ms the high bits are zero, so the result is 31 * 10 + 5000 =
        // 5310.
        result = 31 * result + (int) (millisBeforeFlush ^ (millisBeforeFlush >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "MessageBatchingSettings{" +
                "messagesBeforeFlush=" + messagesBeforeFlush +
                ", millisBeforeFlush=" + millisBeforeFlush +
                '}';
    }
}
