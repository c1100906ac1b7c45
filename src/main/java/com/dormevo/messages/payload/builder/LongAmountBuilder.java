/*
 * Builds a LongAmount from a long and a ReferenceCode set through chained setters. The amount
 * defaults to 0 and the code to null, so building after only setLongAmount(250) yields
 * LongAmount(250, null).
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.api.ReferenceCode;
import com.dormevo.messages.payload.LongAmount;

public class LongAmountBuilder {
    private long longAmount;
    private ReferenceCode referenceCode;

    public LongAmountBuilder setLongAmount(final long longAmount) {
        this.longAmount = longAmount;
        return this;
    }

    public LongAmountBuilder setReferenceCode(final ReferenceCode referenceCode) {
        this.referenceCode = referenceCode;
        return this;
    }

    public LongAmount build() {
        return new LongAmount(longAmount, referenceCode);
    }
}
