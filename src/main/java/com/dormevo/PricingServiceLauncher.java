package com.dormevo;

import android.content.Context;
import android.content.Intent;

import com.dormevo.service.PricingService;

import java.util.ArrayList;

public final class PricingServiceLauncher {
  final Context context;

  public PricingServiceLauncher(Context context) {
    this.context = context;
  }

  /**
   * Prefetch the SKU details of the given list.
   *
   * @param skuList an ArrayList of the SKUs to prefetch
   */
  public final void prefetchSkuDetails(ArrayList<String> skuList) {
    Intent intent = PricingService.createIntent(context, PricingService.handlerIdFour);
    intent.putExtra("command", "prefetchSkuDetails");
    intent.putExtra("skuList", skuList);
    context.startService(intent);
  }
}
