package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.ReturnPurchaseCommand;
import com.dormevo.messages.payload.PurchaseReturnedPayload;

public class ReturnPurchaseCommandBuilder extends
		SRMessageBuilder<PurchaseReturnedPayload, ReturnPurchaseCommand> {
	
	private PurchaseReturnedPayload payload;
	
	@Override
	public ReturnPurchaseCommandBuilder withPayload(PurchaseReturnedPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public ReturnPurchaseCommand build() {
		return new ReturnPurchaseCommand(id, header, payload);
	}

}
