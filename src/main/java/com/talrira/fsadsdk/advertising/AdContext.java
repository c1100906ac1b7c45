package com.talrira.fsadsdk.advertising;

import android.util.Log;

import com.talrira.fsadsdk.advertising.interfaces.AdvertisingStrategy;

public class AdContext {
    AdvertisingStrategy strategy;
    
    public AdContext(AdvertisingStrategy strategy)
    {
        this.strategy = strategy;
    }

    public AdvertisingStrategy getCurrentStrategy()
    {
        Log.w("fsad-sdk", (strategy == null)? "NULL Strategy":"Not NULL Strategy");
        return strategy;
    }

    public AdvertisingStrategy getNext()
    {
        return strategy;
    }
}
