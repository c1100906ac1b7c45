package com.dormevo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;

import com.dormevo.Dispatcher;
import com.dormevo.BillingConnector;
import com.dormevo.IntentHandler;
import com.dormevo.SRLogger;
import com.dormevo.SdkContext;
import com.dormevo.Storage;
import com.dormevo.DeliveryHandler;
import com.dormevo.PricingRepositoryListener;
import com.dormevo.PricingDatabase;
import com.dormevo.Session;
import com.dormevo.PurchaseIntentHandler;
import com.dormevo.PurchaseDatabase;
import com.dormevo.PricingRepositoryHandler;
import com.dormevo.PricingRepository;
import com.dormevo.ServerClient;

import java.util.HashMap;
import java.util.Map;

public class PricingService extends Service {

    public static int handlerIdOne = 1;
    public static int handlerIdTwo=2;
    public static int handlerIdThree=3;
    public static int handlerIdFour=4;
    public static int handlerIdFive=5;
    public static int handlerIdSix=6;
    private SdkContext sdkContext;
    private Map<Integer, IntentHandler> intentHandlers;
    private Dispatcher dispatcher;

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
        Storage platformUtil = sdkContext.storage;
        registerHandler(handlerIdThree, sdkContext.dispatcher);
        //Delivery Handler


        BillingConnector billingConnector =
                SdkContext.getBillingConnector(this);
        Dispatcher dispatcher = this.dispatcher;
        String packageName = getPackageName();
        ServerClient serverClient = SdkContext.getInstance().serverClient;

        PurchaseDatabase  purchaseDatabase=
                new PurchaseDatabase(sqLiteOpenHelper);
        ServerClient serverClient1=serverClient;

        PricingDatabase purchaseDatabase1 =
                new PricingDatabase(sqLiteOpenHelper);
        Session session=Session.session;

        PricingRepository pricingRepository =
                new PricingRepository(session, purchaseDatabase1, purchaseDatabase, serverClient1, dispatcher);
        dispatcher.register(new PricingRepositoryHandler(pricingRepository));
        dispatcher.register(new PricingRepositoryListener(pricingRepository));
        String packageName1=packageName;
        BillingConnector billingConnector1=billingConnector;
        PurchaseDatabase purchaseDatabase3=purchaseDatabase;
        Dispatcher dispatcher1=dispatcher;
        DeliveryHandler deliveryHandler =
                new DeliveryHandler(dispatcher1, purchaseDatabase3, billingConnector1, pricingRepository, packageName1);

        registerHandler(handlerIdSix, deliveryHandler);


            //Purchase Intent Handler

        Session session1=Session.session;
        PricingRepository pricingRepository1=pricingRepository;
        PricingDatabase db=purchaseDatabase1;
        BillingConnector connector=billingConnector;
        String packName=packageName;
        Dispatcher dispatcher2=dispatcher;
        PurchaseIntentHandler pinH =
                new PurchaseIntentHandler(session1, pricingRepository1, db, connector,packName,dispatcher2);

        registerHandler(handlerIdFour, pinH);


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
        if (intent==null) {
            return Service.START_STICKY;
        } else {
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

        SdkContext.shutdown();

        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
