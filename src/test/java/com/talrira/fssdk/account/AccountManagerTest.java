package com.talrira.fssdk.account;

import static com.talrira.fsadsdk.advertising.AppStart.get;
import static com.talrira.fsadsdk.advertising.AppStart.logged;
import static com.talrira.fsadsdk.advertising.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.talrira.fsadsdk.advertising.AppStart;
import com.talrira.fssdk.account.AccountManager.AccountID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account SDK's jobs, as MainActivity starts it, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
	static final String MAILBOX = "http://mailbox.example/acs";

	AppStart app;
	AccountManager accounts;

	/** Starts the app (again: a new process on the same device) and waits until the account SDK takes calls. */
	void start() {
		app = new AppStart();
		accounts = (AccountManager) get(app.activity, "mAccountManager");
		waitFor(() -> get(accounts, "mHandler") != null);
	}

	/** Does the action and waits until MainActivity's account listener logs the report once more. */
	static void expect(String report, Runnable action) {
		long before = reports(report);
		action.run();
		waitFor(() -> reports(report) > before);
	}

	static long reports(String report) {
		return ShadowLog.getLogsForTag("MainActivity").stream().filter(entry -> entry.msg.equals(report)).count();
	}

	/** The host's part: the sign-in screen the app started answers, its user accepting or going back. */
	void signIn(int requestCode, boolean accept) {
		waitFor(() -> shadowOf(app.activity).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		shadowOf(app.activity).receiveResult(started.intent, accept ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
				accept ? started.intent : null);
	}

	void facebookLogin() {
		accounts.loginToFacebook();
		signIn(LoginManager.REQUEST_CODE, true);
	}

	void googleLogin() {
		accounts.loginToGoogle();
		signIn(GoogleAccount.RC_SIGN_IN, true);
	}

	static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The last activation code the mailbox page shows for the address. */
	static String activationCode(String email) throws Exception {
		Matcher mail = Pattern.compile("To " + Pattern.quote(email) + ": your activation code is (\\S+)</p>").matcher(read(MAILBOX));
		String code = null;
		while (mail.find())
			code = mail.group(1);
		return code;
	}

	TalriraAccount client() {
		return (TalriraAccount) get(accounts, "mTalriraAccount");
	}

	/** E-mail registration and activation, as on another device: the login reply. */
	JSONObject emailAccount(String email) throws Exception {
		assertTrue(client().registerEmail(email));
		return client().validateDevice(email, activationCode(email));
	}

	/** Another player (the login reply of its registration), who publishes data: its bid, token and guid. */
	String[] player(JSONObject reply, String publicData) throws Exception {
		JSONObject login = reply.getJSONObject(client().getApplicationID());
		String[] player = {login.getString("bid"), login.getString("token"), login.getString("global_guid")};
		DataStorageItem[] items = new DataStorageItem[2 * AccountManager.DATA_STORAGE_ITEMS];
		for (int i = 0; i < items.length; i++)
			items[i] = new DataStorageItem();
		items[0].setData(publicData);
		assertTrue(client().updateData(AccountID.TALRIRA, items, player[1], player[0], player[2]));
		return player;
	}

	/** Registers the e-mail from this device and activates it: the app is logged in to its account. */
	void emailLogin(String email) throws Exception {
		expect("account event EMAIL_REGISTER_SUCCESS", () -> accounts.registerEmail(email));
		String code = activationCode(email);
		expect("account login TALRIRA 103", () -> accounts.validateDevice(code));
	}

	@Test
	public void savedLoginComesBackAtStartAndLoggedOffStaysSo() {
		start();
		waitFor(() -> logged("AccountManager", "stay logged off"));
		assertFalse(accounts.isFacebookConnected() || accounts.isGoogleConnected() || accounts.isTalriraConnected());
		expect("account login FACEBOOK 103", this::facebookLogin);

		expect("account login FACEBOOK 103", this::start);
		assertTrue(accounts.isFacebookConnected());
		assertNull(shadowOf(app.activity).peekNextStartedActivityForResult());
		LoginData login = (LoginData) get(accounts, "mLoginData");
		assertFalse(logged("AccountManager", login.getFacebookToken()) || logged("AccountManager", login.getToken()));
	}

	@Test
	public void facebookLoginRegistersThePlayerWithTheFriendsWhoPlay() throws Exception {
		start();
		expect("account login error FACEBOOK 3", () -> {
			accounts.loginToFacebook();
			signIn(LoginManager.REQUEST_CODE, false);
		});
		player(client().registerFacebook("EAAGstandin10002ben"), "Ben's car");
		expect("account login FACEBOOK 103", this::facebookLogin);
		expect("account friends' data 0: 1 Ben=Ben's car", () -> accounts.getFriendData(0));

		// Cleo starts playing: a refresh of the Facebook friends finds her
		player(client().registerFacebook("EAAGstandin10003cleo"), "Cleo's bike");
		expect("account event FACEBOOK_FRIENDS_REFRESH_SUCCESS", accounts::refreshFacebookFriends);
		expect("account friends' data 0: 2 Ben=Ben's car Cleo=Cleo's bike", () -> accounts.getFriendData(0));
		// Facebook no longer takes the token: the friends request fails, and so does the refresh
		AccessToken.setCurrentAccessToken(new AccessToken("EAAGexpired", "10001"));
		expect("account event FACEBOOK_FRIENDS_REFRESH_FAIL", accounts::refreshFacebookFriends);
		expect("account logout FACEBOOK", accounts::logoutFacebook);
		assertFalse(accounts.isFacebookConnected());
	}

	@Test
	public void googleLoginLinkedToTheFacebookOneReachesTheSameAccount() {
		start();
		expect("account login FACEBOOK 103", this::facebookLogin);
		accounts.updatePublicData(0, "linked");
		expect("account data written true", accounts::commitData);
		expect("account login error GOOGLE 3", () -> {
			accounts.loginToGoogle();
			signIn(GoogleAccount.RC_SIGN_IN, false);
		});
		expect("account login GOOGLE 103", this::googleLogin);
		assertTrue(accounts.isFacebookConnected() && accounts.isGoogleConnected() && !accounts.isTalriraConnected());

		expect("account logout FACEBOOK", accounts::logoutFacebook);
		expect("account logout GOOGLE", accounts::logoutGoogle);
		assertFalse(accounts.isFacebookConnected() || accounts.isGoogleConnected());
		expect("account login GOOGLE 103", this::googleLogin);
		expect("account data read DATA_SLOT_TYPE_PUBLIC 0: linked", () -> accounts.fetchPublicData(0));
		LoginData login = (LoginData) get(accounts, "mLoginData");
		assertFalse(logged("AccountManager", login.getGoogleID()) || logged("AccountManager", login.getToken()));
	}

	@Test
	public void googleLoginLinkedToTheEmailOneReachesTheSameAccount() throws Exception {
		start();
		emailLogin("first@example.com");
		accounts.updatePublicData(0, "e-mail first");
		expect("account data written true", accounts::commitData);
		expect("account login GOOGLE 103", this::googleLogin);

		expect("account logout TALRIRA", accounts::logoutTalrira);
		expect("account logout GOOGLE", accounts::logoutGoogle);
		expect("account login GOOGLE 103", this::googleLogin);
		expect("account data read DATA_SLOT_TYPE_PUBLIC 0: e-mail first", () -> accounts.fetchPublicData(0));
	}

	@Test
	public void emailLoginLinkedToTheFacebookOneReachesTheSameAccount() throws Exception {
		start();
		expect("account login FACEBOOK 103", this::facebookLogin);
		accounts.updatePublicData(0, "Facebook first");
		expect("account data written true", accounts::commitData);
		emailLogin("second@example.com");

		expect("account logout FACEBOOK", accounts::logoutFacebook);
		expect("account logout TALRIRA", accounts::logoutTalrira);
		emailLogin("second@example.com");
		expect("account data read DATA_SLOT_TYPE_PUBLIC 0: Facebook first", () -> accounts.fetchPublicData(0));
	}

	@Test
	public void emailRegistrationThenDeviceActivationAfterARestart() throws Exception {
		start();
		expect("account event EMAIL_REGISTER_SUCCESS", () -> accounts.registerEmail("eve@example.com"));
		start();
		expect("account event DEVICE_ACTIVATION_FAIL", () -> accounts.validateDevice("XXX-000"));
		String code = activationCode("eve@example.com");
		expect("account login TALRIRA 103", () -> accounts.validateDevice(code));
		waitFor(accounts::isTalriraConnected); // set after the listener is told
		expect("account logout TALRIRA", accounts::logoutTalrira);
		assertFalse(accounts.isTalriraConnected());
	}

	@Test
	public void aManagerWithoutListenerTakesRequestsRightAfterItIsMade() throws Exception {
		start();
		emailLogin("quiet@example.com");
		waitFor(accounts::isTalriraConnected);
		AccountManager quiet = new AccountManager(app.activity, (String) get(accounts, "mApiKey"), (String) get(accounts, "mAccountID"),
				(String) get(accounts, "mGoogleClientID"), (String) get(accounts, "mServerAddress"), null);
		quiet.getFriendRequests();
		quiet.loginToGoogle();
		signIn(GoogleAccount.RC_SIGN_IN, true);
	}

	@Test
	public void cloudDataSlotsAreWrittenAndReadBack() throws Exception {
		start();
		emailLogin("data@example.com");
		for (int i = 0; i < AccountManager.DATA_STORAGE_ITEMS; i++) {
			accounts.updatePublicData(i, "public " + i);
			accounts.updatePrivateData(i, "private " + i);
		}
		expect("account data written true", accounts::commitData);
		for (int i = 0; i < AccountManager.DATA_STORAGE_ITEMS; i++) {
			int slot = i;
			expect("account data read DATA_SLOT_TYPE_PUBLIC " + i + ": public " + i, () -> accounts.fetchPublicData(slot));
			expect("account data read DATA_SLOT_TYPE_PRIVATE " + i + ": private " + i, () -> accounts.fetchPrivateData(slot));
		}
		// an emptied slot reads back empty; data over 64000 bytes is refused and the slot keeps its data
		accounts.deletePublicData(3);
		accounts.updatePrivateData(3, "x".repeat(64001));
		expect("account data written true", accounts::commitData);
		expect("account data read DATA_SLOT_TYPE_PUBLIC 3: ", () -> accounts.fetchPublicData(3));
		expect("account data read DATA_SLOT_TYPE_PRIVATE 3: private 3", () -> accounts.fetchPrivateData(3));
	}

	@Test
	public void friendsAreAddedRemovedAndTheirDataReadInBatches() throws Exception {
		start();
		emailLogin("host@example.com");
		String[] guids = new String[17];
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < guids.length; i++) {
			String guid = guids[i] = player(emailAccount("player" + i + "@example.com"), "car " + i)[2];
			expect("account event ADD_TALRIRA_FRIEND_SUCCESS", () -> accounts.addTalriraFriend(guid));
			data.append(" null=car ").append(i);
		}
		expect("account friends' data 0: 17" + data, () -> accounts.getFriendData(0));

		expect("account event REMOVE_TALRIRA_FRIEND_SUCCESS", () -> accounts.removeTalriraFriend(guids[0]));
		expect("account event REMOVE_TALRIRA_FRIEND_FAIL", () -> accounts.removeTalriraFriend(guids[0]));
		expect("account friends' data 0: 16" + data.substring(" null=car 0".length()), () -> accounts.getFriendData(0));
	}

	@Test
	public void friendRequestsAreSentAcceptedDeclinedAndListed() throws Exception {
		start();
		emailLogin("popular@example.com");
		String me = ((LoginData) get(accounts, "mLoginData")).getGlobalGuid();
		String[] ben = player(emailAccount("ben@example.com"), "Ben's car");
		String[] cleo = player(emailAccount("cleo@example.com"), "Cleo's bike");
		assertTrue(client().addFriendRequest(ben[0], ben[1], ben[2], me));
		assertTrue(client().addFriendRequest(cleo[0], cleo[1], cleo[2], me));
		expect("account friend requests [" + ben[2] + ", " + cleo[2] + "]", accounts::getFriendRequests);
		expect("account event ACCEPT_FRIEND_REQUEST_SUCCESS", () -> accounts.acceptFriendRequest(ben[2]));
		expect("account event DECLINE_FRIEND_REQUEST_SUCCESS", () -> accounts.declineFriendRequest(cleo[2]));
		expect("account event DECLINE_FRIEND_REQUEST_FAIL", () -> accounts.declineFriendRequest(cleo[2]));
		expect("account friend requests null", accounts::getFriendRequests);
		expect("account friends' data 0: 1 null=Ben's car", () -> accounts.getFriendData(0));

		expect("account event SEND_FRIEND_REQUEST_SUCCESS", () -> accounts.sendFriendRequest(cleo[2]));
		assertEquals(me, client().getFriendRequests(cleo[0], cleo[1], cleo[2]).getJSONArray("friend_requests").getString(0));
	}

	@Test
	public void mailboxAndAccountTestPopupsRunTheirCalls() throws Exception {
		start();
		new TestWindow(app.activity.findViewById(android.R.id.content), app.adManager, accounts, null);
		TableLayout form = (TableLayout) ((PopupWindow) get(TestWindow.class, "mPopupWindow")).getContentView();
		TableRow fields = (TableRow) form.getChildAt(3);
		expect("account login FACEBOOK 103", () -> {
			form.getChildAt(1).performClick();
			signIn(LoginManager.REQUEST_CODE, true);
		});
		expect("account event EMAIL_REGISTER_SUCCESS", () -> accounts.registerEmail("tess@example.com"));

		// the activation e-mail, in the mailbox page of the account server
		assertTrue(new MailBoxWindow(app.activity).show());
		WebView mailbox = (WebView) get(MailBoxWindow.class, "mWebView");
		assertEquals(MAILBOX, shadowOf(mailbox).getLastLoadedUrl());
		shadowOf(mailbox).getWebViewClient().onPageFinished(mailbox, MAILBOX);
		assertTrue(((PopupWindow) get(MailBoxWindow.class, "mPopupWindow")).isShowing());
		((EditText) fields.getChildAt(0)).setText(activationCode("tess@example.com"));

		form.findViewById(101).performClick();
		expect("account login TALRIRA 103", () -> form.getChildAt(1).performClick());
		assertTrue(accounts.isTalriraConnected());
		form.findViewById(102).performClick();
		form.getChildAt(1).performClick(); // no slot given: nothing to read
		((EditText) fields.getChildAt(1)).setText("2");
		form.getChildAt(4).performClick();
		expect("account data read DATA_SLOT_TYPE_PUBLIC 2: null", () -> form.getChildAt(1).performClick());
		form.findViewById(103).performClick();
		expect("account logout TALRIRA", () -> form.getChildAt(1).performClick());
	}

	@Test
	public void mailboxShowsOnceTheActivityHasAFocusAndAgainOnTheNextActivity() {
		start();
		View focus = app.activity.getCurrentFocus();
		shadowOf(app.activity).setCurrentFocus(null);
		assertFalse(new MailBoxWindow(app.activity).show());
		shadowOf(app.activity).setCurrentFocus(focus);
		MailBoxWindow mailbox = new MailBoxWindow(app.activity);
		assertTrue(mailbox.show());
		mailboxShows(app.activity);

		// the activity goes and dismisses its mailbox; the next activity shows one of its own
		mailbox.dismiss();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(next).setCurrentFocus(next.getWindow().getDecorView());
		assertTrue(new MailBoxWindow(next).show());
		mailboxShows(next);
	}

	static void mailboxShows(Activity activity) {
		WebView mailbox = (WebView) get(MailBoxWindow.class, "mWebView");
		assertSame(activity, mailbox.getContext());
		shadowOf(mailbox).getWebViewClient().onPageFinished(mailbox, MAILBOX);
		assertTrue(((PopupWindow) get(MailBoxWindow.class, "mPopupWindow")).isShowing());
	}
}
