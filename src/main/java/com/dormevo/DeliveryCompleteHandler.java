/*
 * Handles an intent whose command is "deliveryComplete" by deleting the matching row from the
 * "undelivered" table. It reads the purchase id from the intent at once. The delete itself is
 * posted to the message queue and runs there. Rows are matched on the Gson JSON form of the
 * purchase id, so the id must serialize exactly as it did when the row was written.
 */
package com.dormevo;

import android.content.Intent;

import com.dormevo.api.PurchaseId;
import com.dormevo.messages.helpers.GsonMapper;
import com.google.gson.JsonIOException;

public final class DeliveryCompleteHandler implements IntentHandler {

  final PurchaseDatabase2 databaseHolder;
  private final ServiceMessageQueue handler;
  private final BillingServiceConnector taskRunner;
  private final PricingRepository validationManager;
  private final String packageName;

  public DeliveryCompleteHandler(ServiceMessageQueue handler,
      PurchaseDatabase2 databaseHolder, BillingServiceConnector taskRunner,
      PricingRepository validationManager, String packageName) {

    this.handler = handler;
    this.databaseHolder = databaseHolder;
    this.taskRunner = taskRunner;
    this.validationManager = validationManager;
    this.packageName = packageName;
  }

  @Override
  public final void handleIntent(Intent intent) {

    String command = intent.getStringExtra("command");

    // Any other command throws; a missing command extra gives null, and calling equals on it
    // throws a NullPointerException.
    if (!command.equals("deliveryComplete")) {
      throw new RuntimeException("Unknown command: " + command);
    }

    final PurchaseId serializableExtra = (PurchaseId) intent.getSerializableExtra("purchaseId");
    SRLogger.debug(LogTags.TAG, "deliveryComplete: " + serializableExtra);

    handler.postToHandler(new Runnable() {
      @Override
      public final void run() {
        // removing from the undelivered database
        PurchaseDatabase2 database = databaseHolder;
        try {
          // The JSON text is the key; a serialization failure is only logged and the row stays.
          String purchaseIdJson = GsonMapper.getInstance().toJson(serializableExtra);
          database.helper.getWritableDatabase()
              .delete("undelivered", "purchaseId=?", new String[]{purchaseIdJson});
        } catch (JsonIOException e) {
          SRLogger.warn(LogTags.TAG, "removePurchase JSonIOException");
        }
      }
    });
  }
}
