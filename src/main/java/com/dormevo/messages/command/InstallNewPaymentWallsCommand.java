/*
 * A message whose payload is a HashMap from String keys to PaymentWallPackage values, sent to a
 * MessageHandler by accept.
 */
package com.dormevo.messages.command;

import com.dormevo.api.PaymentWallPackage;
import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

import java.util.HashMap;

/**
 * The payload type is the concrete HashMap rather than Map, so the constructor only accepts a
 * HashMap or a subclass of it.
 */
public class InstallNewPaymentWallsCommand extends SRMessage<HashMap<String, PaymentWallPackage>> implements SRCommand {
    public InstallNewPaymentWallsCommand() { }

    public InstallNewPaymentWallsCommand(MessageId messageId, SRMessageHeader messageHeader, HashMap<String, PaymentWallPackage> payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Sends this to the handler's overload for this command type, chosen at compile time.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
