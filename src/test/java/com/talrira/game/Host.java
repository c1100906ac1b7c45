package com.talrira.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.android.vending.billing.InAppBillingService;

import standin.StandInServer;

/**
 * The system's part that Robolectric leaves out, for the launcher and the tests: the stand-in server is up, the
 * battery state is broadcast (sticky), Google Play services is installed (its stand-ins are in stubs/), the Play
 * store's billing service (the stand-in InAppBillingService) answers its bind action, the intents that startService
 * only records are delivered to the service they name (created once per application, as the system would), and the
 * clock goes on while the app works.
 */
public final class Host {
	private static final Map<String, ServiceController<? extends Service>> sServices = new HashMap<>();
	private static Application sApplication;
	private static int sStartId;
	private static InAppBillingService sBilling;
	// the app's private key (PKCS#8, Base64) with which Google Play signs its purchases; the public half is the
	// "appPublicKey" of the pricing backend's data (stubs/standin/pricing.json)
	private static final String APP_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBANVIc1wUhiNAFyxO092teAd7ZGSLVLUxlTIT3Dz4DLkgSRbFQuHDB5GSVaZzg1VrhU0vO3hxJZgIJHbah6bsPJ5QN1NShW6vOwEmdCIFN8HIf941zPXwzKHFlsUbQv4Z+BWFgY4BDz6XTgRiI4fbZJyZuybKon8lu3Q5giqvSd+bAgMBAAECgYA3GZ+L41WAF9ekv7ymYWFH9Y3LF9/La8LSjCTyr1aCISAgvNd5gawb5IUyGleMotluRkyD4h9HNptNBUnUSuWhu/UAmtG7MM6ah+XhEaMxHILfAms0+ifiP/D2F3XW+8QM6tQG0onAdSuCd3AqE8hvSBo2lcevisx/yyqs8lOKsQJBAOsBsqnRuStHCiCUYOuUgxuJotGOIN5hReD1a2ENO+6bACNhMYAWG7GJCyKqsetM+cVfQpzmqvnjA0fVQkAH7EMCQQDoVfYPf8ViLXZAdWY8LvGwJwg4cGANISC3HYRcJfdeQfZzAFtv1VTucuv9Alx2iImdtQO0UIAzlh10lDcHgrXJAkBxwgSmR6sG1ACG/MxdvSop7loubkpi21tkJeiwtiNIwScz+RxpEEqfieMmCNLPQBe3/wDTyqUBCW7RGt5S+ILZAkEA0QmOkxFdsWC/9WzraBjAocHsloMdGJMG0VqAXTxXnXnx2DSpECy79rJ1ezWlpYxhbQCRbanEPyXAKMS14k8LaQJBAJaAILAobDZhlw/eB+2i+1zKV+VqY8fsk0QOCGIkCXuqQAyeP+kAeJl5kkgTUn5sbHuW64KcAICJU9qf0S1SgXo=";

	public static void start() {
		StandInServer.start();
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80));
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		playServices.setLongVersionCode(233013000);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

		Intent bind = new Intent(InAppBillingService.BIND_ACTION).setPackage("com.android.vending");
		ResolveInfo store = new ResolveInfo();
		store.serviceInfo = new ServiceInfo();
		store.serviceInfo.packageName = "com.android.vending";
		store.serviceInfo.name = InAppBillingService.class.getName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, store);
		sBilling = Robolectric.buildService(InAppBillingService.class, bind).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(store.serviceInfo.packageName, store.serviceInfo.name), sBilling.onBind(bind));
	}

	/** The Play store's billing service, where a test adds the purchases the store owns. */
	public static InAppBillingService billing() {
		return sBilling;
	}

	/** The signature Google Play gives a purchase's data: SHA1withRSA with the app's key, Base64. */
	public static String sign(String purchaseData) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(APP_KEY))));
		signer.update(purchaseData.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signer.sign());
	}

	/** Delivers the recorded service intents and runs the main looper until done says so or the time is up. */
	public static boolean runUntil(BooleanSupplier done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			deliverServiceIntents();
			Thread.sleep(20);
			// the clock of the app's handlers moves with the time that passed
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	static void deliverServiceIntents() throws ClassNotFoundException {
		Application application = RuntimeEnvironment.getApplication();
		if (application != sApplication) {
			sServices.clear();
			sApplication = application;
		}
		Intent intent;
		while ((intent = shadowOf(application).getNextStartedService()) != null) {
			if (intent.getComponent() == null)
				continue; // Robolectric records a bindService intent too: the bind registry serves it
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = sServices.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				sServices.put(name, service);
			}
			service.withIntent(intent).startCommand(0, ++sStartId);
		}
	}
}
