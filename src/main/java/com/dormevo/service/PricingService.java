/*
 * Routes start commands for a background Android service to intent handlers chosen by id, all
 * built once in onCreate. createIntent stores a handler id under the extra "intentHandlerId", and
 * onStartCommand reads it back to look the handler up in intentHandlers. onCreate takes the
 * database helper and message queue from the shared SdkContext and builds one PricingRepository
 * over the purchase stores. It then shares that repository, the session and the queue among the
 * delivery, purchase and validation handlers. SdkContext.initialize runs only after every handler
 * is registered, and onDestroy calls SdkContext.shutdown.
 */
package com.dormevo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;

import com.dormevo.ServiceMessageQueue;
import com.dormevo.BillingServiceConnector;
import com.dormevo.IntentHandler;
import com.dormevo.SRLogger;
import com.dormevo.SdkContext;
import com.dormevo.DeliveryCompleteHandler;
import com.dormevo.PurchaseInvalidatedHandler;
import com.dormevo.PurchaseDatabase;
import com.dormevo.PurchaseSession;
import com.dormevo.PurchaseSessionHolder;
import com.dormevo.PurchaseServiceIntentHandler;
import com.dormevo.PurchaseDatabase2;
import com.dormevo.PurchaseValidatedHandler;
import com.dormevo.PricingRepository;
import com.dormevo.CommandPostingHandler;

import java.util.HashMap;
import java.util.Map;

public class PricingService extends Service {

    /**
     * Ids one through six are public for callers of createIntent, but onCreate registers only
     * three, four and six; any other id reaches the "not found" branch of onStartCommand.
     */
    public static int handlerIdOne = 1;
    public static int handlerIdTwo=2;
    public static int handlerIdThree=3;
    public static int handlerIdFour=4;
    public static int handlerIdFive=5;
    public static int handlerIdSix=6;
    private SdkContext sdkContext;
    /**
     * Maps a handler id to the handler onStartCommand calls; it is filled in onCreate, which
     * Android runs before any onStartCommand.
     */
    private Map<Integer, IntentHandler> intentHandlers;
    private ServiceMessageQueue dispatcher;

    public static Intent createIntent(Context context, int intentHandlerId) {
        Intent pricingIntent = new Intent(context, PricingService.class);
        pricingIntent.putExtra("intentHandlerId", intentHandlerId);
        return pricingIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // get an sdk context
        sdkContext = SdkContext.getInstance(this);
        intentHandlers = new HashMap<Integer, IntentHandler>();


        SQLiteOpenHelper sqLiteOpenHelper = sdkContext.databaseHelper;
        this.dispatcher = sdkContext.dispatcher;
        // The message queue itself serves as the handler for id three, so an intent with that id
        // goes straight to it.
        registerHandler(handlerIdThree, sdkContext.dispatcher);
        //Delivery Handler


        BillingServiceConnector billingConnector =
                SdkContext.getBillingConnector(this);
        String packageName = getPackageName();
        CommandPostingHandler serverClient = SdkContext.getInstance().serverClient;

        PurchaseDatabase2  undeliveredDatabase=
                new PurchaseDatabase2(sqLiteOpenHelper);

        PurchaseDatabase purchaseDatabase =
                new PurchaseDatabase(sqLiteOpenHelper);
        PurchaseSession session=PurchaseSessionHolder.session;

        // A single repository instance is handed to the validated, invalidated, delivery and
        // purchase handlers, along with the same purchase and undelivered-purchase databases.
        PricingRepository pricingRepository =
                new PricingRepository(session, purchaseDatabase, undeliveredDatabase, serverClient, dispatcher);
        dispatcher.register(new PurchaseValidatedHandler(pricingRepository));
        dispatcher.register(new PurchaseInvalidatedHandler(pricingRepository));
        DeliveryCompleteHandler deliveryHandler =
                new DeliveryCompleteHandler(dispatcher, undeliveredDatabase, billingConnector, pricingRepository, packageName);

        registerHandler(handlerIdSix, deliveryHandler);


            //Purchase Intent Handler

        PurchaseServiceIntentHandler purchaseIntentHandler =
                new PurchaseServiceIntentHandler(session, pricingRepository, purchaseDatabase, billingConnector,packageName,dispatcher);

        registerHandler(handlerIdFour, purchaseIntentHandler);


        SdkContext.initialize();

        //Logging
        SRLogger.debug(
                SdkContext.tag,
                "PricingService created");
    }

    private void registerHandler(int intentHandlerId, IntentHandler intentHandler) {
        intentHandlers.put(intentHandlerId, intentHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when Android restarts a sticky service after killing it; there is
        // nothing to route, so the service only stays sticky.
        if (intent==null) {
            return Service.START_STICKY;
        } else {
            // -1 marks a missing extra, which is safe because every registered id is positive; an
            // intent not built by createIntent ends in the error log below.
            int intentHandlerId = intent.getIntExtra("intentHandlerId", -1);

            if (intentHandlerId!=-1) {
                IntentHandler intentHandler = intentHandlers.get(intentHandlerId);

                if (intentHandler!=null) {
                    intentHandler.handleIntent(intent);
                } else {
                    //Logging
                    SRLogger.error(
                            SdkContext.tag,
                            "IntentHandler not found intentHandlerId="+intentHandlerId);
                }
            } else {
                //Logging
                SRLogger.error(
                        SdkContext.tag,
                        "Intent missing intentHandlerId");
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {

        // The shared SDK context is shut down before the framework's own teardown runs.
        SdkContext.shutdown();

        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that clients cannot bind to.
        return null;
    }
}
