/*
 * Robolectric tests that drive the fusion SDK through TaldaLiaPlatform. Calls reach channel
 * plugins that record invocations in ChannelUserPlugin.CALLS, and results come back either through
 * the game's TaldaLiaInitListener, which appends short tags such as "init1" or "login4" to got, or
 * through EventHandler events kept in events by code. setUp nulls six singletons, clears two
 * static PermissionControlUtils fields and the activation delay switch, then registers the event
 * listener and builds an Activity. Most tests first run initialised, which waits for init success
 * and a stored activation, then call an SDK method and poll got while idling the main looper.
 */
package com.taldalia.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.taldalia.channel.ChannelPayPlugin;
import com.taldalia.channel.ChannelUserPlugin;
import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.platform.TaldaLiaExitListener;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.utils.AsyncTaskUtils;
import com.taldalia.sdk.utils.PermissionControlUtils;
import com.taldalia.sdk.utils.SharedPreferencesUtils;
import com.taldalia.sdk.verify.UToken;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The fusion SDK through TaldaLiaPlatform, with the stand-in channel plugins and server. */
@RunWith(RobolectricTestRunner.class)
public class FusionSdkTest {
	/**
	 * Copy-on-write list because callbacks may append from worker threads while await reads it on
	 * the test thread.
	 */
	private final List<String> got = new CopyOnWriteArrayList<String>();
	/**
	 * Keyed by event code and holding the str and obj of the latest event with that code; a
	 * repeated code replaces the earlier entry.
	 */
	private final Map<Integer, Object[]> events = Collections.synchronizedMap(new HashMap<Integer, Object[]>());
	/**
	 * Last UToken from login or switch, written by callbacks and read on the test thread, hence
	 * volatile.
	 */
	private volatile UToken token;
	private Activity activity;
	private TaldaLiaPlatform sdk;

	/**
	 * Each callback appends its name plus its code or flag, e.g. "ext1052true", so tests wait on
	 * exact strings; login and switch also keep the token.
	 */
	private final TaldaLiaInitListener game = new TaldaLiaInitListener() {
		public void onInitResult(int code, String msg) { got.add("init" + code); }
		public void onLoginResult(int code, UToken t) { token = t; got.add("login" + code); }
		public void onPayResult(int code, String msg) { got.add("pay" + code); }
		public void onRealNameResult(int code) { got.add("realName" + code); }
		public void onLogout() { got.add("logout"); }
		public void onSwitchAccount() { got.add("switchNotice"); }
		public void onSwitchAccount(UToken t) { token = t; got.add("switch"); }
		public void onExtendedFunctionInterface(int code, boolean ok, String data) { got.add("ext" + code + ok); }
		public void onStateRequestResult(String result) { got.add("state"); }
		public void onBindPhoneQueryResult(int result) { got.add("bindPhone" + result); }
		public void onBindPhoneResult(int result) { got.add("bound" + result); }
		public void onProductQueryResult(List<ProductQueryResult> products) { got.add("products" + products.size()); }
		public void onQueryAgeResult(int result) { got.add("age" + result); }
	};

	@Before
	public void setUp() throws Exception {
		StubServer.start(18930);
		// Singletons are nulled before the listener is added, so it lands on a new EventHandler
		// and no earlier test's listener still receives events.
		for (Class<?> c : new Class<?>[] {TaldaLiaSDK.class, TaldaLiaPlatform.class, TaldaLiaUser.class, TaldaLiaPay.class,
				EventHandler.class, IntegratedataSDK.class})
			set(c, "instance", null);
		// tearDown is reused so the permission statics and the delay switch also start cleared for
		// the first test.
		tearDown();
		// CALLS is static and would otherwise carry calls over from earlier tests.
		ChannelUserPlugin.CALLS.clear();
		EventHandler.getInstance().addListener(new IEventListener() {
			public void onEvent(Context c, int code, boolean ok, String str, Object obj) {
				events.put(code, new Object[] {str, obj});
				got.add("event" + code);
			}
		}, "test");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = TaldaLiaPlatform.getInstance();
	}

	@After
	public void tearDown() throws Exception {
		set(PermissionControlUtils.class, "sClosePermission", null);
		set(PermissionControlUtils.class, "sDelayInit", null);
		AsyncTaskUtils.setActivationDelayReporting(false);
	}

	private static void set(Class<?> c, String field, Object value) throws Exception {
		// Sets a static field by reflection; a null value clears it.
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void await(String what) throws Exception {
		// Polls up to 400 × 25 ms, about 10 s, idling the main looper each pass so posted
		// callbacks run; the failure message lists every tag seen.
		for (int i = 0; i < 400 && !got.contains(what); i++) {
			idle();
			Thread.sleep(25);
		}
		assertTrue(what + " not in " + got, got.contains(what));
	}

	/** Waits for this test's own activation to be stored, not for an event that leftover work can raise. */
	private void awaitActivated() throws Exception {
		// Same 400 × 25 ms budget as await, checking the stored activation instead of a tag.
		for (int i = 0; i < 400 && !IntegratedataSDK.getInstance().judgeAct(activity); i++) {
			idle();
			Thread.sleep(25);
		}
		assertTrue(IntegratedataSDK.getInstance().judgeAct(activity));
	}

	private void initialised() throws Exception {
		// Both waits are needed: init1 can arrive while the activation is still being sent.
		sdk.init(activity, game);
		await("init1");
		awaitActivated();
	}

	@Test
	public void initReportsSuccessAndActivatesTheDevice() throws Exception {
		// /act bodies accumulate across tests, so the count is taken first and only a rise is
		// asserted.
		int acts = StubServer.received("/act").size();
		assertFalse(IntegratedataSDK.getInstance().judgeAct(activity));
		initialised();
		assertTrue(got.contains("event991006"));
		assertTrue(StubServer.received("/act").size() > acts);
		assertTrue((Integer) SharedPreferencesUtils.getParamOtherWay(activity, "adClickTime", 0) > 0);
	}

	@Test
	public void initWithoutListenerDoesNothingAndWithoutContextFails() throws Exception {
		// A null listener makes init a no-op: no context is set and no user plugin is created.
		sdk.init(activity, null);
		idle();
		assertNull(TaldaLiaSDK.getInstance().getContext());
		assertNull(TaldaLiaUser.getInstance().getUserPluginInstance());
		initialised();
		// A null Activity after a successful init reports code 2 to the listener.
		sdk.init(null, game);
		await("init2");
	}

	@Test
	public void loginIsVerifiedByTheServerElseFails() throws Exception {
		initialised();
		sdk.login(activity);
		// A server-verified login reports code 4 with a successful token, the same object that
		// event 991001 carries.
		await("login4");
		assertTrue(token.isSuc());
		assertSame(token, events.get(991001)[1]);
		TaldaLiaSDK.getInstance().onLoginResult("{\"uid\":\"7\"}"); // the channel's login without a token
		// Without a token the login is reported as code 5 with a failed token.
		await("login5");
		assertFalse(token.isSuc());
	}

	@Test
	public void switchAccountAndTheChannelsOwnSwitchNotice() throws Exception {
		initialised();
		// switchAccount answers through onSwitchAccount(UToken), and no login4 appears for it.
		sdk.switchAccount();
		await("switch");
		assertTrue(token.isSuc());
		assertFalse(got.contains("login4"));
		sdk.login(activity); // a later login is a login again, not a switch
		await("login4");
		// The channel's own switch reaches the no-argument onSwitchAccount, tagged "switchNotice".
		ChannelUserPlugin.switchAccountInChannelUI();
		await("switchNotice");
	}

	@Test
	public void logoutAccountCenterAndExitWhereTheChannelHasNone() throws Exception {
		initialised();
		sdk.logout();
		await("logout");
		// showAccountCenter reaches the channel, while exitSDK, with no channel exit, ends in the
		// game's onGameExit; CALLS therefore holds only the account center call.
		sdk.showAccountCenter();
		sdk.exitSDK(new TaldaLiaExitListener() {
			public void onGameExit() { got.add("gameExit"); }
		});
		await("gameExit");
		assertEquals(Arrays.asList("showAccountCenter"), ChannelUserPlugin.CALLS);
	}

	private static PayParams item(String id, int price) {
		// Name becomes "<id> pack" and order "o-<id>", e.g. item("gem60", 600) gives "gem60 pack"
		// and "o-gem60".
		PayParams p = new PayParams();
		p.setProductId(id);
		p.setProductName(id + " pack");
		p.setPrice(price);
		p.setOrderID("o-" + id);
		return p;
	}

	@Test
	public void payAnswersUnpaidUnlessPaidAndProductsAreQueried() throws Exception {
		initialised();
		// A priced unpaid item answers 11, a zero-price item 10, and with the paid flag set the
		// result is 9.
		sdk.pay(activity, item("gem60", 600));
		await("pay11");
		sdk.pay(activity, item("gift", 0));
		await("pay10");
		ChannelPayPlugin.setPaidForTest(true);
		try {
			sdk.pay(activity, item("gem60", 600));
			await("pay9");
		} finally {
			// The paid flag is static, so finally clears it even when the await fails.
			ChannelPayPlugin.setPaidForTest(false);
		}
		sdk.queryProducts(activity);
		await("products2");
		// A null product list after the two-product answer must not trigger another
		// onProductQueryResult, so "products2" appears once.
		TaldaLiaSDK.getInstance().onProductQueryResult(null);
		idle();
		assertEquals(1, Collections.frequency(got, "products2"));
	}

	@Test
	public void queriesAndChannelValues() throws Exception {
		initialised();
		sdk.realName(activity);
		await("realName0");
		// queryAge(40) answers 22 and queryBindPhone(40) answers 0.
		sdk.queryAge(40);
		await("age22");
		sdk.queryBindPhone(40);
		await("bindPhone0");
		// Returns a JSON string with gift set to 0, although the input had 1.
		assertEquals("{\"gift\":0}", sdk.querySwitchStatus(new JSONObject("{\"gift\":1}")));
		// Both calls go straight to the user plugin; after idling, CALLS must hold them in order
		// with their arguments.
		sdk.userExtraMethodEntrance(3);
		sdk.scanningFunction(activity, "qr");
		idle();
		assertEquals(Arrays.asList("userExtraMethodEntrance:3", "scanningFunction:qr"), ChannelUserPlugin.CALLS);
		assertEquals("100101", sdk.getSubChannel(activity));
		assertEquals("1001", sdk.getCurrChannel(activity));
		assertEquals("quick", sdk.getChannelDealer(activity));
		// Channel values come from config; getConfig reads TALDALIA_APPID with 2 as its third
		// argument.
		assertEquals("{\"uid\":\"0\"}", sdk.getADParams(activity));
		assertEquals("20001", sdk.getConfig(activity, "TALDALIA_APPID", 2));
	}

	@Test
	public void roleDataReachesTheChannelAndEvent991002() throws Exception {
		initialised();
		String role = "{\"eventType\":\"roleLogin\",\"roleID\":\"r1\",\"roleLevel\":\"9\"}";
		// extEventFunc raises 991002 with the raw string and also passes it to the channel;
		// funnelEvent uses the same channel method, and submitExtraData is recorded with the
		// data's toString.
		sdk.extEventFunc(role);
		idle();
		assertEquals(role, events.get(991002)[0]);
		sdk.funnelEvent("{\"step\":2}");
		UserExtraData data = new UserExtraData();
		data.setRoleID("r1");
		sdk.submitExtraData(data);
		idle();
		assertEquals(Arrays.asList("extEventFunc:" + role, "extEventFunc:{\"step\":2}", "submitExtraData:" + data),
				ChannelUserPlugin.CALLS);
	}

	@Test
	public void registerDataReachesTheServer() throws Exception {
		initialised();
		// Event 991005 is raised by hand with a device string before the register report is made.
		EventHandler.getInstance().onEvent(activity, 991005, true, "srv-dev", null);
		sdk.adRegisterDataReport("{\"user_id\":\"u9\"}");
		String info = "";
		// Every form body is rescanned each pass because other tests' bodies stay on the same
		// path; the one whose game_info mentions u9 is taken.
		for (int i = 0; i < 400 && !info.contains("u9"); i++) {
			Thread.sleep(25);
			for (String body : StubServer.received("/data/report")) {
				String gameInfo = StubServer.form(body).get("game_info");
				if (gameInfo != null && gameInfo.contains("u9"))
					info = gameInfo;
			}
		}
		assertEquals("register", new JSONObject(info).getString("eventType"));
	}

	@Test
	public void extendedFunctionsGoToTheExtensionPluginFirstWithOrWithoutUserPlugin() throws Exception {
		initialised();
		// 1052 is handled by the extension plugin and succeeds; 4242 falls through to the user
		// plugin and fails, the only call CALLS records.
		sdk.extendedFunctionInterface(activity, 1052, "hello");
		await("ext1052true");
		sdk.extendedFunctionInterface(activity, 4242, "");
		await("ext4242false");
		assertEquals(Arrays.asList("extendedFunctionInterface:4242"), ChannelUserPlugin.CALLS);
		set(TaldaLiaUser.class, "instance", null); // a game without a user plugin
		// Without a user plugin, 1053 still raises 991011 and succeeds.
		sdk.extendedFunctionInterface(activity, 1053, "");
		await("event991011");
		await("ext1053true");
	}

	@Test
	public void permissionsAskedUnlessClosedByMetaDataOrConfig() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// READ_PHONE_STATE is already granted, so only CAMERA is requested.
		sdk.checkPermissions(activity, new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE});
		idle();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertFalse(PermissionControlUtils.isDelayInit(activity)); // config false, no meta-data
		ApplicationInfo app = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
		app.metaData = new Bundle();
		app.metaData.putBoolean("CLOSE_PERMISSION", true);
		app.metaData.putBoolean("DELAY_INIT_DEVICE_INFO", true);
		set(PermissionControlUtils.class, "sClosePermission", null);
		set(PermissionControlUtils.class, "sDelayInit", null);
		// Both statics were nulled just above, so these calls read the new true meta-data instead
		// of the earlier result.
		assertTrue(PermissionControlUtils.isPermissionClosed(activity));
		assertTrue(PermissionControlUtils.isDelayInit(activity));
	}

	@Test
	public void delayedActivationWaitsForTheMiddleLayer() throws Exception {
		// With the delay switch on, init still succeeds, but nothing reaches /act and judgeAct
		// stays false until autoActiveRetryAsyncTask(0) sends the activation; tearDown turns the
		// switch off again.
		AsyncTaskUtils.setActivationDelayReporting(true);
		int acts = StubServer.received("/act").size();
		sdk.init(activity, game);
		await("init1");
		Thread.sleep(200);
		idle();
		assertEquals(acts, StubServer.received("/act").size());
		assertFalse(IntegratedataSDK.getInstance().judgeAct(activity));
		AsyncTaskUtils.autoActiveRetryAsyncTask(0);
		awaitActivated();
	}
}
