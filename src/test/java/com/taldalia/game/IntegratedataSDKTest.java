/*
 * Robolectric tests of IntegratedataSDK reporting and AsyncTaskUtils activation against a local
 * stub server on port 18930. setUp starts the server, clears the bodies recorded for the three
 * paths used, points TaldaLiaSDK at the application, and nulls the IntegratedataSDK and
 * TrackerUtils singletons plus the static extensionMap, so counts and indexes in each test refer
 * only to its own posts. Bodies on /data/report and /act are form-encoded and decoded with
 * StubServer.form, while /data/action carries JSON. Each test posts, waits for an exact number of
 * bodies, then asserts on fields by arrival order.
 */
package com.taldalia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.util.SharedPreferencesUtils;
import com.taldalia.game.util.TrackerUtils;
import com.taldalia.game.util.URLSortAndEncode;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.utils.AsyncTaskUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Data reporting through IntegratedataSDK and AsyncTaskUtils, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegratedataSDKTest {
    private Context context;
    private IntegratedataSDK sdk;

    @Before
    public void setUp() throws Exception {
        StubServer.start(18930);
        // Clearing is needed because await asserts an exact count and report(i) reads by position.
        StubServer.received("/data/report").clear();
        StubServer.received("/data/action").clear();
        StubServer.received("/act").clear();
        context = RuntimeEnvironment.getApplication();
        TaldaLiaSDK.getInstance().setContext(context);
        reset(IntegratedataSDK.class);
        reset(TrackerUtils.class);
        // extensionMap is static and survives the singleton reset, so it is nulled separately.
        IntegratedataSDK.extensionMap = null;
        sdk = IntegratedataSDK.getInstance();
    }

    private static void reset(Class<?> singleton) throws Exception {
        // Nulls the static instance field so the next getInstance builds a new object; a class
        // without that field fails setUp.
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Waits (at most 10 s) for n bodies on path and returns them, each form-decoded. */
    private static List<String> await(String path, int n) throws Exception {
        // Polls up to 100 times at 100 ms, about 10 s, then returns the raw bodies; the
        // exact-count assert also fails when more than n arrived.
        List<String> bodies = StubServer.received(path);
        for (int i = 0; i < 100 && bodies.size() < n; i++) {
            Thread.sleep(100);
        }
        assertEquals(n, bodies.size());
        return bodies;
    }

    private static Map<String, String> report(int i) throws Exception {
        // Form-decodes the i-th body on /data/report, indexed in arrival order.
        return StubServer.form(StubServer.received("/data/report").get(i));
    }

    private static Map<String, String> map(String... kv) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Arguments are read as key, value pairs, e.g. map("a", "1", "b", "2") gives {a=1, b=2};
        // an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** 4.1: queued before the server device string (eventTime replaced), sent on setServerDevStr, then direct. */
    @Test
    public void reportGameData_queuedThenSent() throws Exception {
        // No server device string is set yet, so this report is held and the 300 ms pause must see
        // nothing posted.
        sdk.reportGameData(context, map("user_id", "u1"), "{\"eventType\":\"login\",\"eventTime\":5}");
        Thread.sleep(300);
        assertTrue(StubServer.received("/data/report").isEmpty());

        // Setting the device string releases the held report, and the next report goes straight
        // out, so two bodies are expected.
        sdk.setServerDevStr("srv1", context);
        sdk.reportGameData(context, map("user_id", "u2"), "{\"eventType\":\"pay\",\"eventTime\":7}");
        await("/data/report", 2);
        // The held report arrives first, carries the device string set after it was queued, and
        // has eventTime replaced, so the value is no longer 5.
        Map<String, String> queued = report(0);
        assertEquals("u1", queued.get("user_id"));
        assertEquals("srv1", queued.get("server_dev_str"));
        JSONObject info = new JSONObject(queued.get("game_info"));
        assertEquals("login", info.getString("eventType"));
        assertNotEquals(5, info.getLong("eventTime"));
        Map<String, String> direct = report(1);
        assertEquals("u2", direct.get("user_id"));
        // A direct report's game_info is sent as the exact string given, eventTime included.
        assertEquals("{\"eventType\":\"pay\",\"eventTime\":7}", direct.get("game_info"));
        // project_id, rh_channel and sdk_channel_id come from config, not from the caller's map.
        assertEquals("3001", direct.get("project_id"));
        assertEquals("1001", direct.get("rh_channel"));
        assertEquals("dp1001", direct.get("sdk_channel_id"));
    }

    /** The caller's map replaces base fields but not ts/sign; eventTime added; bad JSON still reported. */
    @Test
    public void reportGameData_mapOverridesAndGameInfo() throws Exception {
        sdk.setServerDevStr("srv1", context);
        // Caller keys override rh_channel and server_dev_str, but ts and sign are set after the
        // merge, so the supplied "1" and "s" do not survive.
        sdk.reportGameData(context, map("rh_channel", "x", "server_dev_str", "y", "ts", "1", "sign", "s"),
                "{\"eventType\":\"role\"}");
        // A game_info that is not JSON still produces a report, just without a game_info field.
        sdk.reportGameData(context, map("user_id", "u3"), "not json");
        await("/data/report", 2);
        Map<String, String> first = report(0);
        assertEquals("x", first.get("rh_channel"));
        assertEquals("y", first.get("server_dev_str"));
        assertNotEquals("1", first.get("ts"));
        assertNotEquals("s", first.get("sign"));
        // game_info without eventTime gains one; the bound only shows a large current timestamp
        // was inserted.
        assertTrue(new JSONObject(first.get("game_info")).getLong("eventTime") > 1600000000L);
        Map<String, String> bad = report(1);
        assertEquals("u3", bad.get("user_id"));
        assertFalse(bad.containsKey("game_info"));
    }

    /** The sign is the digest of the sorted params, with '*' signed as itself. */
    @Test
    public void reportGameData_signOverSortedParams() throws Exception {
        sdk.setServerDevStr("srv1", context);
        // The '*' and the space exercise encoding: on the wire they become %2A and %20.
        sdk.reportGameData(context, map("tag", "a*b c"), "{\"eventType\":\"x\"}");
        await("/data/report", 1);
        Map<String, String> form = report(0);
        assertTrue(StubServer.received("/data/report").get(0).contains("tag=a%2Ab%20c"));
        // sign is removed first so the recomputed content covers only the other params.
        String sign = form.remove("sign");
        // The sorted, encoded form with %2A turned back to '*' rebuilds what was signed, e.g.
        // tag=a*b%20c, and the '&' on both sides shows other keys sort around tag.
        String content = URLSortAndEncode.encrypt(form).replace("%2A", "*");
        assertTrue(content.contains("&tag=a*b%20c&"));
        // Signing that content with the same key argument must reproduce the sent sign, a
        // 32-character digest.
        assertEquals(NativeUtils.getSign(context, content, "YOUR_SIGN_SECRET"), sign);
        assertEquals(32, sign.length());
    }

    /** 4.2: initParams sends startApp; without Play services no advertising id is stored. */
    @Test
    public void initParams_reportsStartApp() throws Exception {
        sdk.setServerDevStr("srv1", context);
        sdk.initParams(context);
        await("/data/report", 1);
        Map<String, String> form = report(0);
        assertEquals("startApp", new JSONObject(form.get("game_info")).getString("eventType"));
        assertEquals("", form.get("gps_adid"));
        // Getting back the default "x" shows nothing was written under itd_google_gaid; a stored
        // empty value would have returned "".
        assertEquals("", SharedPreferencesUtils.getParam(context, "itd_google_gaid", "x"));
    }

    /** 4.3: no key is decoded, so there is no encrypted upload JSON. */
    @Test
    public void getUploadParamstoJson_noKey() {
        sdk.setExtensionParams(map("k", "v"));
        // The install_date argument does not change that: the result stays empty.
        assertEquals("", sdk.getUploadParamstoJson(context, map("install_date", "2024-01-01")));
    }

    /** 4.4: extension params merge; actionReport posts the AdParameter JSON. */
    @Test
    public void extensionParamsAndActionReport() throws Exception {
        // Each call merges into the static map: b is overwritten by the later 3 and null leaves
        // the map unchanged, giving {a=1, b=3}.
        sdk.setExtensionParams(map("a", "1", "b", "2"));
        sdk.setExtensionParams(map("b", "3"));
        sdk.setExtensionParams(null);
        assertEquals(map("a", "1", "b", "3"), IntegratedataSDK.extensionMap);

        AdParameter ad = new AdParameter();
        ad.setRole_id("r1");
        ad.setIsOldUser("1");
        ad.setInstall_date("2024-01-02");
        ad.setGameVersionName("1.0.0");
        // The setters use mixed naming, but the posted JSON uses snake_case keys such as
        // is_old_user and game_version_name.
        sdk.actionReport(context, ad);
        JSONObject body = new JSONObject(await("/data/action", 1).get(0));
        assertEquals("r1", body.getString("role_id"));
        assertEquals("1", body.getString("is_old_user"));
        assertEquals("2024-01-02", body.getString("install_date"));
        assertEquals("1.0.0", body.getString("game_version_name"));
    }

    /** 4.5/4.6: the delay switch holds activation; activation stores ad_click_time, actSuccess, 991006. */
    @Test
    public void activation_judgeActAndGameBack() throws Exception {
        // An empty stored device id makes judgeAct false, the not-yet-activated state.
        SharedPreferencesUtils.setParam(context, "SyUploadSDK_device_id", "");
        assertFalse(sdk.judgeAct(context));
        final int[] activated = {0};
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context ctx, int code, boolean ok, String str, Object obj) {
                if (code == 991006) activated[0]++;
            }
        }, "IntegratedataSDKTest");

        // With the delay switch on, activeRetryAsyncTask(0) posts nothing within 300 ms; the
        // switch must be off before the second call for /act to be reached.
        AsyncTaskUtils.setActivationDelayReporting(true);
        AsyncTaskUtils.activeRetryAsyncTask(0);
        Thread.sleep(300);
        assertTrue(StubServer.received("/act").isEmpty());
        AsyncTaskUtils.setActivationDelayReporting(false);

        AsyncTaskUtils.activeRetryAsyncTask(0);
        // The activation's ts is the value later expected under adClickTime.
        long ts = Long.parseLong(StubServer.form(await("/act", 1).get(0)).get("ts"));
        // The main looper is idled between sleeps so a 991006 event posted there can run; the
        // budget is up to 100 × 50 ms.
        for (int i = 0; i < 100 && activated[0] == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activated[0]);
        assertTrue(sdk.judgeAct(context));
        // adClickTime holds ts narrowed to int, so the expectation applies the same cast.
        assertEquals((int) ts, SharedPreferencesUtils.getParam(context, "adClickTime", 0));

        // gameBack sets the static SWITCH_ACCOUNT flag, which setUp does not reset.
        sdk.gameBack();
        assertTrue(IntegratedataSDK.SWITCH_ACCOUNT);
    }
}
