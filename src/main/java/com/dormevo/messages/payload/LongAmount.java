package com.dormevo.messages.payload;

import com.dormevo.api.ReferenceCode;

import java.io.Serializable;

public class LongAmount implements Serializable {
    private long longAmount;
    private ReferenceCode referenceCode;

    public LongAmount(long longAmount, ReferenceCode referenceCode) {
        this.longAmount = longAmount;
        this.referenceCode = referenceCode;
    }
}
