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

import java.time.Duration;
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
