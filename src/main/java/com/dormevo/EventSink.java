package com.dormevo;

import android.os.Handler;
import android.os.HandlerThread;

import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageBatchingSettings;
import com.squareup.tape.ObjectQueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Queues message builders, builds them into messages and hands each message to every registered handler, on its
 * own handler thread. A message that could not be sent stays at the head of the retry queue for the next flush.
 */
public abstract class EventSink implements TaskExecutor {

    private final ObjectQueue<SRMessageBuilder> builderQueue;
    private final ObjectQueue<SRMessage<?>> retryQueue;
    private final MessageDecorator decorator;
    private final List<MessageHandler> handlers = new CopyOnWriteArrayList<MessageHandler>();
    private final Handler handler;
    private boolean started;
    private boolean flushScheduled;
    private int messagesBeforeFlush;
    private long millisBeforeFlush;

    protected EventSink(final ObjectQueue<SRMessageBuilder> builderQueue,
                        final ObjectQueue<SRMessage<?>> retryQueue,
                        final ObjectQueue<SRMessage<?>> failureQueue,
                        final MessageDecorator decorator) {
        this.builderQueue = builderQueue;
        this.retryQueue = retryQueue;
        this.decorator = decorator;
        HandlerThread thread = new HandlerThread("EventSink");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    @Override
    public abstract void dispatch(final SRMessageBuilder messageBuilder);

    // A message already built joins the retry queue and goes with the next flush
    final void dispatch(final SRMessage<?> message) {
        retryQueue.add(message);
    }

    public final void register(final MessageHandler messageHandler) {
        handlers.add(messageHandler);
    }

    // Starts the handlers once, then sends what an earlier run left queued
    final synchronized void initialize() {
        if (started) {
            return;
        }
        started = true;
        execute(new Runnable() {
            @Override
            public void run() {
                for (MessageHandler messageHandler : handlers) {
                    messageHandler.onStart();
                }
                send();
            }
        });
    }

    final void enqueue(final SRMessageBuilder messageBuilder) {
        builderQueue.add(messageBuilder);
    }

    // Sends now, or once the batch is full or old enough when batching is configured
    final void flush() {
        if (builderQueue.size() >= messagesBeforeFlush) {
            send();
        } else if (!flushScheduled) {
            flushScheduled = true;
            schedule(new Runnable() {
                @Override
                public void run() {
                    flushScheduled = false;
                    send();
                }
            }, millisBeforeFlush, TimeUnit.MILLISECONDS);
        }
    }

    private void send() {
        while (builderQueue.size() > 0) {
            retryQueue.add(decorator.buildMessage(builderQueue.peek()));
            builderQueue.remove();
        }
        new OutgoingMessageSender(new MessageQueue<SRMessage>(retryQueue), handlers).call();
    }

    public final void configureBatching(final MessageBatchingSettings settings) {
        messagesBeforeFlush = settings.getMessagesBeforeFlush();
        millisBeforeFlush = settings.getMillisBeforeFlush();
    }

    @Override
    public final void execute(final Runnable runnable) {
        handler.post(runnable);
    }

    public final void schedule(final Runnable runnable, final long delay, final TimeUnit unit) {
        handler.postDelayed(runnable, unit.toMillis(delay));
    }

    @Override
    public final void schedule(final Runnable runnable, final long initialDelay, final long period, final TimeUnit unit) {
        schedule(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                schedule(this, period, unit);
            }
        }, initialDelay, unit);
    }
}
