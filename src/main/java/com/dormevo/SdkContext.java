package com.dormevo;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.LocationManager;
import android.os.HandlerThread;

import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.kinds.DeviceWallet;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.service.config.PricingConfigV3;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.InMemoryObjectQueue;
import com.squareup.tape.SerializedConverter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Locale;

/**
 * The SDK's parts that the app side and PricingService share: configuration, database, the message sink with its
 * handlers, the payment-wall store and the purchase session. One per application.
 */
public final class SdkContext {
    public static final String tag = LogTags.TAG;

    private static SdkContext instance;

    final Context context;
    final PricingConfigV3 config;
    final MessageDecorator decorator;
    final ScraperHandler scraperHandler;
    public final SQLiteOpenHelper databaseHelper;
    public final ServiceMessageQueue dispatcher;
    public final Storage storage;
    public final CommandPostingHandler serverClient;

    private SdkContext(Context context, Locale uiLocale) {
        this.context = context;
        config = DefaultConfigLoader.load(context, uiLocale);
        databaseHelper = new DatabaseHelper(context, "dormevo.db", 15);
        storage = new Storage();
        decorator = new MessageDecorator(Collections.<MessageProcessor>singleton(
                new InstallationIdEnricher(new InstallationIdReader(databaseHelper))));
        HandlerThread serviceThread = new HandlerThread(tag);
        serviceThread.start();
        dispatcher = new ServiceMessageQueue(SdkContext.<SRMessageBuilder>fileQueue(context, "dormevo-builders"),
                SdkContext.<SRMessage<?>>fileQueue(context, "dormevo-messages"),
                new InMemoryObjectQueue<SRMessage<?>>(), decorator, context, serviceThread.getLooper());

        String serverUrl = config.getServerUrl(config.getEnvironment());
        serverClient = new CommandPostingHandler(dispatcher, serverUrl);
        dispatcher.register(serverClient);
        dispatcher.register(new EventDropPostingHandler(dispatcher, serverUrl));
        dispatcher.register(new AuxiliaryEventDropHandler(dispatcher, serverUrl));
        dispatcher.register(new ConfigureClientCommandHandler(dispatcher, new ClientConfigurationReader(databaseHelper)));
        dispatcher.register(new MessageBatchingConfigHandler(dispatcher));
        scraperHandler = ScraperFactory.create(dispatcher, new SystemServicesImpl(context), databaseHelper,
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE),
                DeviceWallet.GOOGLE_PLAY, MarketKind.GOOGLE_PLAY, config, context);
        dispatcher.register(scraperHandler);

        DefaultLocale store = PaymentWallModule.createStore(storage, databaseHelper, config);
        PaymentWallSdk.instance = new PaymentWallSdk(store);
        dispatcher.register(PaymentWallModule.createInstallHandler(store));
        PurchaseSessionHolder.session = new PurchaseSession(new PricingServiceLauncher(context), dispatcher, databaseHelper);
        dispatcher.register(new PaymentWallPackageChangedHandler(PurchaseSessionHolder.session));
        LogTags.getInstance().messageSink = dispatcher;
    }

    private static <T extends Serializable> FileObjectQueue<T> fileQueue(Context context, String name) {
        try {
            return new FileObjectQueue<T>(new File(context.getFilesDir(), name), new SerializedConverter<T>());
        } catch (IOException e) {
            throw new RuntimeException("Cannot open the message queue " + name, e);
        }
    }

    public static SdkContext getInstance(Context context) {
        return getInstance(context, null);
    }

    static synchronized SdkContext getInstance(Context context, Locale uiLocale) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new SdkContext(appContext, uiLocale);
        }
        return instance;
    }

    public static SdkContext getInstance() {
        return instance;
    }

    public static BillingServiceConnector getBillingConnector(Context context) {
        return new BillingServiceConnector(context);
    }

    public static void initialize() {
        instance.dispatcher.initialize();
    }

    public static void shutdown() {
        instance.databaseHelper.close();
    }
}
