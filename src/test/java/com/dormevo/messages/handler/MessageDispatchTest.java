package com.dormevo.messages.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dormevo.messages.SRMessage;

import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MessageDispatchTest {

    @Test
    public void eachMessageReachesTheHandleOverloadOfItsTypeAndNoopPassesItToHandleAny() throws Exception {
        final List<SRMessage> passedOn = new ArrayList<>();
        NoopHandler noop = new NoopHandler() {
            @Override
            public <T extends SRMessage> void handleAny(T msg) {
                passedOn.add(msg);
            }
        };
        final Method[] reached = new Method[1];
        MessageHandler recorder = (MessageHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MessageHandler.class}, (proxy, method, args) -> reached[0] = method);

        for (Method handle : MessageHandler.class.getMethods()) {
            if (!handle.getName().equals("handle")) continue;
            Class<?> type = handle.getParameterTypes()[0];
            SRMessage<?> message = (SRMessage<?>) type.getConstructor().newInstance();
            message.accept(recorder);
            assertEquals(handle, reached[0]);
            message.accept(noop);
            assertSame(message, passedOn.get(passedOn.size() - 1));
        }
        assertEquals(51, passedOn.size());
    }
}
