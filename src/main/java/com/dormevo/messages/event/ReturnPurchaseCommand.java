package com.dormevo.messages.event;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.PurchaseReturnedPayload;

public class ReturnPurchaseCommand extends SRMessage<PurchaseReturnedPayload> implements SRCommand {

    public ReturnPurchaseCommand() {
        super();
    }

    public ReturnPurchaseCommand(MessageId id, SRMessageHeader header, PurchaseReturnedPayload payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
