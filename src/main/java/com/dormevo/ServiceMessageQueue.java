/*
 * Routes messages through the pricing service. dispatch prepares a builder's header, puts the
 * builder in an intent under the MESSAGE extra and starts the service. handleIntent later takes
 * that extra back out, enqueues the builder and flushes, inside a task passed to execute. It
 * extends EventSink with the tape-backed builder, retry and failure queues, and adds a Handler on
 * the given Looper.
 */
package com.dormevo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.service.PricingService;
import com.squareup.tape.ObjectQueue;

import java.io.Serializable;

public final class ServiceMessageQueue extends EventSink implements IntentHandler {

    private final Context context;
    private final Handler handler;

    public ServiceMessageQueue(final ObjectQueue<SRMessageBuilder> messageBuilderQueue,
                               final ObjectQueue<SRMessage<?>> retryQueue,
                               final ObjectQueue<SRMessage<?>> failureQueue,
                               final MessageDecorator decorator,
                               final Context context,
                               final Looper looper) {
        super(messageBuilderQueue, retryQueue, failureQueue, decorator);
        this.context = context;
        // Runnables passed to postToHandler run on this looper's thread.
        this.handler = new Handler(looper);
    }

    public final void postToHandler(final Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public final void handleIntent(final Intent intent) {
        // initialize runs for every intent, including ones whose extra is missing or of the wrong
        // type.
        initialize();
        final Serializable serializable = intent.getSerializableExtra("MESSAGE");
        if (serializable == null) {
            SRLogger.debug(LogTags.TAG, "Message passed in intent extra is null");
            return;
        }
        // Only builders are accepted; a built message or any other Serializable in the extra is
        // logged and dropped.
        if (serializable instanceof SRMessageBuilder) {
            execute(new Runnable() {
                @Override
                public void run() {
                    enqueue((SRMessageBuilder)serializable);
                    // Enqueue and flush run in one task, so the flush includes the builder just
                    // added.
                    flush();
                }
            });
        } else {
            SRLogger.debug(LogTags.TAG, "Intent extra not of type MessageBuilder, was: " + serializable.getClass().getName());
        }
    }

    @Override
    public final void dispatch(final SRMessageBuilder messageBuilder) {
        // The header is prepared before the builder goes into the intent, so the service receives
        // the prepared builder.
        MessageDecorator.prepareBuilder(messageBuilder);
        final Intent intent = PricingService.createIntent(context, PricingService.handlerIdThree);
        intent.putExtra("MESSAGE", messageBuilder);
        context.startService(intent);
    }

    /**
     * Same delivery as dispatch, but the builder is sent exactly as given, with no header
     * preparation.
     */
    public final void dispatchWithoutHeader(final SRMessageBuilder messageBuilder){
        final Intent intent = PricingService.createIntent(context, PricingService.handlerIdThree);
        intent.putExtra("MESSAGE", messageBuilder);
        context.startService(intent);
    }

}
