package com.talrira.fsadsdk.advertising;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrira.fssdk.account.FriendManager;
import com.talrira.fssdk.account.MailBoxWindow;
import com.talrira.fssdk.account.TestWindow;
import com.talrira.fssdk.account.UniqueID;
import com.talrira.game.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts MainActivity against the stand-in server as a new app process would (the SDK keeps its state in
 * statics, which one test JVM would otherwise carry from test to test), and waits on the SDK's threads.
 */
public class AppStart {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final AdManager adManager;

	public AppStart() {
		newProcess();
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		adManager = (AdManager) get(activity, "mAdManager");
		// onResume posts to the handler of the thread that manage() starts: let that thread get going first
		waitFor(adManager::isReady);
		controller.start().resume().visible();
		// Robolectric's activity only reports a focus it is told of: tell it the focused view, as Android would
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
	}

	static void newProcess() {
		StandInServer.start();
		setStatic(AdManager.class, "mAdManagerState", AdManager.AdManagerState.NOT_INITIALIZED);
		setStatic(AdManager.class, "mHandler", null);
		for (Class<?> c : new Class<?>[] {HtmlCrossPromotionDialog.class, ForcedHtmlCrossPromotion.class, EulaWindow.class, DebugWindow.class,
				MailBoxWindow.class, TestWindow.class})
			setStatic(c, "mPopupWindow", null);
		// the account SDK's and the Facebook SDK's (its stand-in's) state of the process
		setStatic(FriendManager.class, "mInstance", null);
		setStatic(UniqueID.class, "sID", null);
		setStatic(FacebookSdk.class, "sContext", null);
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
