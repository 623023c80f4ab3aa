/*
 * Robolectric tests for event tracking and the device log, run against a local stub HTTP server on
 * port 18930. setUp starts the server, nulls the static instance field of four singletons by
 * reflection, then points ContextManager at the application, so each getInstance in a test builds
 * new state from that context. Tests fire events or call init, then poll the bodies recorded for a
 * path until one contains a marker unique to the test, so bodies from earlier tests never match.
 * The other tests call manager getters directly after shaping Robolectric's package manager,
 * settings, qualifiers and system services.
 */
package com.sy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;

import com.sy.base.tracking.TrackingEvent;
import com.sy.base.tracking.TrackingSDK;
import com.sy.log.SyLogManager;
import com.sy.log.common.EnvironmentNum;
import com.sy.log.manager.ContextManager;
import com.sy.log.manager.DeviceManager;
import com.sy.log.manager.PackagerManager;
import com.sywl.tools.ApplicationInformationUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorBuilder;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Tracking (TrackingEvent/TrackingSDK) and the device log (SyLogManager, DeviceManager, PackagerManager). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingAndLogTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Recorded bodies are not cleared here, so every lookup below matches on a marker unique
        // to the test rather than on position or count.
        StubServer.start(18930);
        app = RuntimeEnvironment.getApplication();
        // ContextManager is not in the list; it survives and is only repointed, while the four
        // reset classes build new instances on their next getInstance.
        reset(TrackingSDK.class, PackagerManager.class, DeviceManager.class, SyLogManager.class);
        ContextManager.getInstance().setContext(app);
    }

    /** Drops the singletons so each test starts with fresh state. */
    private static void reset(Class<?>... classes) throws Exception {
        // Each class must declare a static field named instance, or getDeclaredField throws
        // NoSuchFieldException and setUp fails; a null target object is allowed because the field
        // is static.
        for (Class<?> c : classes) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The first body on path that holds marker, waited for up to ms; null when none came. */
    private static JSONObject await(String path, String marker, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // The list is fetched once and rescanned on each pass, so later arrivals are seen only if
        // received hands back the list the server keeps appending to.
        List<String> bodies = StubServer.received(path);
        // A do-while scans at least once, so a body already present is found even with a tiny ms;
        // with ms 300 and 50 ms sleeps, about six passes run before null is returned.
        do {
            for (int i = 0; i < bodies.size(); i++) {
                // Plain substring match on the raw body; the first matching body in arrival order
                // wins.
                if (bodies.get(i).contains(marker)) {
                    return new JSONObject(bodies.get(i));
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static String time(long t) {
        // The marker requires a string-valued event_time equal to t, e.g. t = 123 gives
        // "event_time":"123", which a numeric 123 would not match.
        return "\"event_time\":\"" + t + "\"";
    }

    /**
     * Registers a package whose ApplicationInfo carries the given flags, e.g. FLAG_SYSTEM, so the
     * managers that list installed apps see it.
     */
    private PackageInfo install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    @Test
    public void eventsBeforeInitAreHeldThenSentWithBaseParamsBuiltLate() throws Exception {
        // nanoTime makes t unique to this run; t and t + 1 tell the two held events apart on the
        // same path.
        long t = System.nanoTime();
        TrackingEvent.channelInitInvoke("", null, t);
        Map<String, String> mine = new HashMap<>();
        mine.put("k", "v");
        mine.put("event_time", "old");
        // The body is later found by time(t + 1), so the time argument beats this map entry, and
        // the final assert shows the caller's map keeps "old".
        TrackingEvent.custom("my_event", mine, t + 1);
        // Before init nothing may be posted, so this 300 ms wait must time out with null.
        assertNull(await("/track", time(t), 300));
        // Before init the cached base param reads as an empty string, not null.
        assertEquals("", TrackingSDK.getInstance().getCachedBaseParam("sdk_ver"));

        // init releases the held events; the 10 s waits cover the asynchronous send.
        TrackingSDK.getInstance().init(app, null);
        JSONObject held = await("/track", time(t), 10000);
        assertEquals("channel_init_invoke", held.getString("event_name"));
        // empty name and version: the base params cached by init, read when the event is built
        assertEquals("quick", held.getString("channel_name"));
        assertEquals("2.7.4", held.getString("channel_sdk_version"));
        assertEquals("quick", held.getString("rh_channel_master_sdk_name"));
        assertEquals("1.0.6", held.getString("rh_sdk_ver"));
        assertEquals("1001", held.getString("rh_channel"));
        assertEquals("100101", held.getString("rh_sub_channel"));
        assertEquals("20001", held.getString("rh_app_id"));
        String devStr = ApplicationInformationUtils.getInstance().getDevStr(app);
        // Required non-empty so the equality below proves a real device string was attached.
        assertFalse(devStr.isEmpty());
        assertEquals(devStr, held.getString("dev_str"));
        // After init the cache holds the same value that filled channel_sdk_version in the held
        // event.
        assertEquals("2.7.4", TrackingSDK.getInstance().getCachedBaseParam("sdk_ver"));

        JSONObject custom = await("/track", time(t + 1), 10000);
        assertEquals("my_event", custom.getString("event_name"));
        assertEquals("v", custom.getString("k"));
        assertEquals("old", mine.get("event_time"));
    }

    @Test
    public void eventsAfterInitCarryRoleFieldsAndAnswerTheCallback() throws Exception {
        // Initialised first, so report sends at once, and autoInfo's role fields are expected in
        // later bodies.
        TrackingSDK.getInstance().init(app, null);
        Map<String, String> role = new HashMap<>();
        role.put("role_id", "r7");
        role.put("server_id", "s2");
        TrackingSDK.getInstance().autoInfo(role);
        long t = System.nanoTime();
        Map<String, String> params = new HashMap<>();
        params.put("event_time", String.valueOf(t));
        // The callback may run on another thread: the latch blocks up to 10 s, and the one-element
        // array carries success out because captured locals must be effectively final.
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] ok = new boolean[1];
        TrackingSDK.getInstance().report("role_event", params, new TrackingSDK.Callback() {
            @Override
            public void onResult(boolean success, String msg) {
                ok[0] = success;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(ok[0]);
        // The callback has already reported success, so a 1 s wait for the body is enough.
        JSONObject body = await("/track", time(t), 1000);
        assertEquals("r7", body.getString("role_id"));
        assertEquals("s2", body.getString("server_id"));
        assertEquals("20001", body.getString("rh_app_id"));

        TrackingEvent.fusionAuthfResponse(1, 200, "0", 5, t + 1);
        // The first argument 1 comes back as the string field result "1".
        assertEquals("1", await("/track", time(t + 1), 10000).getString("result"));
    }

    @Test
    public void syLogManagerPostsDeviceAndAppInfoForTheEnvironment() throws Exception {
        // The nanoTime suffix makes the name unique, and it is the marker: a device-log body
        // holding it was built after this install.
        String other = "com.example.game" + System.nanoTime();
        install(other, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init replaces ContextManager's application with this Activity, and the reset
        // DeviceManager picks up the same object.
        SyLogManager.getInstance().init(activity, EnvironmentNum.OVERSEA_PRODUCE);
        assertSame(activity, ContextManager.getInstance().getContext());
        assertSame(activity, DeviceManager.getInstance().getContext());

        JSONObject body = await("/log/device", other, 10000);
        assertEquals("OVERSEA_PRODUCE", body.getString("environment"));
        assertEquals("com.taldalia.demo", body.getString("package_name"));
        assertEquals("12", body.getString("channel_dealer_id"));
        assertEquals("2.7.4", body.getString("sdk_ver"));
        // Width X height in pixels, e.g. "720X1280".
        assertTrue(body.getString("display_metrics").matches("\\d+X\\d+"));
        assertFalse(body.getBoolean("permission_closed"));
        assertTrue(body.getJSONArray("supported_abis").length() > 0);
    }

    @Test
    public void deviceManagerReadsIdsDisplayLocaleBatterySensorsAndTimeZone() {
        // DeviceManager was reset, so this instance is built on the application set in setUp.
        DeviceManager dm = DeviceManager.getInstance();
        // An ANDROID_ID of "0" is reported as empty, while any other value passes through.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0");
        assertEquals("", dm.getAndroidID());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", dm.getAndroidID());

        // 360 by 640 dp at xhdpi (density 2.0) gives 720 by 1280 px, so dp2px(10) = 20 and
        // px2dp(20) = 10.
        RuntimeEnvironment.setQualifiers("fr-rFR-w360dp-h640dp-xhdpi");
        assertEquals("FR", dm.getCurrenArea(app));
        // The country's display name depends on the JVM default locale, so the expectation is
        // computed rather than written out.
        assertEquals(Locale.FRANCE.getDisplayCountry(), dm.getAddress());
        assertEquals("720X1280", dm.getDisplayMetrics(app));
        assertEquals(20, dm.dp2px(10));
        assertEquals(10, dm.px2dp(20));

        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        assertEquals(57, dm.batteryLevel());
        // The starting sensor count depends on Robolectric, so only the rise by exactly one after
        // adding a light sensor is asserted.
        int sensors = Integer.parseInt(dm.getSensorSize());
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(SensorBuilder.newBuilder().setType(Sensor.TYPE_LIGHT).build());
        assertEquals(String.valueOf(sensors + 1), dm.getSensorSize());
        assertEquals(dm.getSupportedAbis()[0], dm.getPrimaryAbi());

        // The default zone is JVM-wide; restoring it in finally keeps later tests out of GMT+08:00
        // even when the assert fails.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            assertEquals("GMT+08:00", dm.getCurrentTimeZone());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void packagerManagerReadsConfigAppAndInstalledApps() {
        PackagerManager pm = PackagerManager.getInstance();
        // With no context, getChannelId returns an empty string instead of throwing.
        ContextManager.getInstance().setContext(null);
        assertEquals("", pm.getChannelId());
        ContextManager.getInstance().setContext(app);
        // the empty value makes it read the config again
        assertEquals("1001", pm.getChannelId());
        assertEquals("100101", pm.getSubChannelId());
        assertEquals("20001", pm.getAppId());
        assertEquals("quick", pm.getChannelDealer());
        assertEquals("12", pm.getChannelDealerId());
        // These values come from the app's bundled config and match those carried in the tracking
        // bodies above.
        assertEquals("3001", pm.getGameDeveloperAppId(app));
        assertEquals("TaldaLia Demo", pm.getAppName());
        assertEquals("1.0.0", pm.getVersionName(app));
        assertEquals(1L, pm.getVersionCode(app));

        // One user app and one FLAG_SYSTEM app: getAppInfos must keep only the first, while
        // getPackageInfos lists the system one too.
        install("com.example.user", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        String names = "";
        for (com.sy.log.bean.AppInfo info : pm.getAppInfos()) {
            // The trailing comma keeps "com.example.user" from matching a longer package name in
            // the contains check.
            names += info.getPackage_name() + ",";
        }
        assertTrue(names.contains("com.example.user,"));
        assertFalse(names.contains("com.example.system"));
        assertTrue(pm.getPackageInfos().contains("com.example.system"));
    }

    @Test
    public void permissionClosedByMetaDataTrueElseByConfig() throws Exception {
        // A user app is installed so that an empty getAppInfos later can come only from the
        // permission switch.
        install("com.example.user", 0);
        Bundle meta = new Bundle();
        meta.putBoolean("CLOSE_PERMISSION", false);
        // The meta-data sits on this app's own ApplicationInfo in the shadow package manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // meta-data false does not decide: the config's "false" does
        assertFalse(PackagerManager.getInstance().isPermissionClosed());
        assertFalse(PackagerManager.getInstance().getAppInfos().isEmpty());

        // The same Bundle is changed and the singleton reset, so a new instance reads
        // CLOSE_PERMISSION as true.
        meta.putBoolean("CLOSE_PERMISSION", true);
        reset(PackagerManager.class);
        PackagerManager pm = PackagerManager.getInstance();
        // With permission closed, app infos, the package list and the sensor count all come back
        // empty or "0".
        assertTrue(pm.isPermissionClosed());
        assertTrue(pm.getAppInfos().isEmpty());
        assertEquals("", pm.getPackageInfos());
        assertEquals("0", DeviceManager.getInstance().getSensorSize());
    }
}
