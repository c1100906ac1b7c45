package com.talrira.fsadsdk.advertising;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.google.android.gms.games.Games;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobileapptracker.MobileAppTracker;
import com.talrira.fssdk.account.FriendManager;
import com.talrira.fssdk.account.MailBoxWindow;
import com.talrira.fssdk.account.TestWindow;
import com.talrira.fssdk.account.UniqueID;
import com.talrira.game.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts MainActivity against the stand-in server as a new app process would (the SDK keeps its state in
 * statics, which one test JVM would otherwise carry from test to test), and waits on the SDK's threads.
 */
public class AppStart {
	private static Application sApplication;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final AdManager adManager;

	public AppStart() {
		newProcess();
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		adManager = (AdManager) get(activity, "mAdManager");
		controller.start().resume().visible();
		// Robolectric's activity only reports a focus it is told of: tell it the focused view, as Android would
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
	}

	public static void newProcess() {
		// nothing of a process that has ended reaches the next start
		settled();
		// the games service outlives the app, not the test: each test has a player with nothing saved yet
		if (RuntimeEnvironment.getApplication() != sApplication) {
			sApplication = RuntimeEnvironment.getApplication();
			((Map<?, ?>) get(Games.Snapshots, "mSaved")).clear();
			((Map<?, ?>) get(Games.Snapshots, "mConflicts")).clear();
			((Map<?, ?>) get(Games.Achievements, "mAchievements")).clear();
		}
		StandInServer.start();
		setStatic(AdManager.class, "mAdManagerState", AdManager.AdManagerState.NOT_INITIALIZED);
		setStatic(AdManager.class, "mHandler", null);
		setStatic(AdManager.class, "mStartupCount", 0);
		setStatic(AdManager.class, "mStartupCountWithCurrentVersion", 0);
		for (Class<?> c : new Class<?>[] {HtmlCrossPromotionDialog.class, ForcedHtmlCrossPromotion.class, EulaWindow.class, DebugWindow.class,
				MailBoxWindow.class, TestWindow.class})
			setStatic(c, "mPopupWindow", null);
		// the account SDK's and the Facebook SDK's (its stand-in's) state of the process
		setStatic(FriendManager.class, "mInstance", null);
		setStatic(UniqueID.class, "sID", null);
		setStatic(FacebookSdk.class, "sContext", null);
		setStatic(MobileAppTracker.class, "sInstance", null);
	}

	/** Runs the app's queued background tasks to their end, and what they hand to the main thread. */
	public static void settled() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		do {
			main.idle();
			CountDownLatch ran = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
			try {
				if (!ran.await(60, TimeUnit.SECONDS))
					fail("the background tasks did not end");
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (!main.isIdle());
	}

	/** Waits until the startup request's answer has been taken in. */
	public AppStart started() {
		waitFor(() -> adManager.mReceivedPriorities);
		return this;
	}

	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** What the stand-in server counted of the given kind for the given key. */
	public static int counted(String kind, String key) {
		StandInServer.start();
		try (InputStream in = new URL("http://127.0.0.1:" + StandInServer.PORT + "/api/stats").openStream()) {
			JsonObject counts = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			return counts.has(kind) && counts.getAsJsonObject(kind).has(key) ? counts.getAsJsonObject(kind).get(key).getAsInt() : 0;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(entry -> entry.msg.contains(text));
	}

	/** Reads a field the SDK keeps to itself (an object's, or a class's static one). */
	public static Object get(Object owner, String name) {
		try {
			Field field = field(owner instanceof Class ? (Class<?>) owner : owner.getClass(), name);
			return field.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static void setStatic(Class<?> owner, String name, Object value) {
		try {
			field(owner, name).set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
