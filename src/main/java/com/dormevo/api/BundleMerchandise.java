package com.dormevo.api;

import java.util.List;

public class BundleMerchandise extends Merchandise {

    private List<VirtualCurrencyMerchandise> virtualCurrencyMerchandise;

    public List<VirtualCurrencyMerchandise> getVirtualCurrencyMerchandise() {
        return virtualCurrencyMerchandise;
    }
}
