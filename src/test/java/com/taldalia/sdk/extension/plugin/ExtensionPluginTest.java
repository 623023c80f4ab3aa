/*
 * Robolectric tests that drive the extension plugin by numeric codes through
 * TaldaLiaPlatform.extendedFunctionInterface and check the answer the platform hands back to the
 * game. setUp starts a local stub server, attaches the plugin to the application, records every
 * EventHandler event, and inits the platform with a proxy listener that logs each callback's name
 * and arguments. call clears that log, sends one code, runs the main looper, and then answer picks
 * out the onExtendedFunctionInterface reply for that code as a {flag, data} pair. Activities the
 * plugin starts are read one at a time through next, which is why setUp empties that queue before
 * a test begins.
 */
package com.taldalia.sdk.extension.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.plugin.TaldaLiaAdPublisher;
import com.sywl.tools.ApplicationInformationUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;
import xcrash.SYMonitorCrash;

/** Extension plugin (TaldaLiaPlugins): privacy events, crash monitor and the extension codes. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionPluginTest {

    /**
     * Each entry is {method name, argument array} as the proxy listener received it; call clears
     * it before every code.
     */
    private final List<Object[]> calls = new ArrayList<Object[]>();
    /**
     * Each entry is {code, str} from an EventHandler event.
     */
    private final List<Object[]> events = new ArrayList<Object[]>();
    private final TaldaLiaPlugins plugins = TaldaLiaPlugins.getInstance();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The privacy test polls this server's received requests for the device log.
        StubServer.start(18930);
        app = RuntimeEnvironment.getApplication();
        // The plugin gets the application before the listener and the platform init below.
        plugins.onAppAttach(app);
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context c, int code, boolean ok, String str, Object obj) {
                events.add(new Object[]{code, str});
            }
        }, "test");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The proxy records every listener method and returns null, so each platform callback,
        // including onExtendedFunctionInterface, ends up in calls.
        TaldaLiaPlatform.getInstance().init(activity, (TaldaLiaInitListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{TaldaLiaInitListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        calls.add(new Object[]{m.getName(), args});
                        return null;
                    }
                }));
        idle();
        // The init starts the activation task: wait for it to store its result, so that no
        // task of this test reaches the next one.
        for (int i = 0; i < 400 && !IntegratedataSDK.getInstance().judgeAct(activity); i++) {
            // 400 rounds of 25 ms bound the wait at 10 s; if judgeAct is still false by then,
            // setUp carries on without failing.
            Thread.sleep(25);
            // Runs whatever the background work posted to the main looper, so that its result can
            // be stored.
            idle();
        }
        while (next() != null) ;
    }

    /**
     * Runs the tasks now queued on the paused main looper; every step that posts work must be
     * followed by this before its result is read.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Removes and returns one queued activity intent, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The game's onExtendedFunctionInterface arguments for the code, null when none came. */
    private Object[] call(Context ctx, int code, String ext) {
        // Clearing first means answer only sees callbacks caused by this code.
        calls.clear();
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(ctx, code, ext);
        idle();
        return answer(code);
    }

    private Object[] call(int code, String ext) {
        return call(activity, code, ext);
    }

    private Object[] answer(int code) {
        // When a code answered more than once, the last reply wins; a[1] and a[2] are the flag and
        // data, so onExtendedFunctionInterface(1040, true, "{…}") gives {true, "{…}"}.
        Object[] last = null;
        for (Object[] c : calls) {
            Object[] a = (Object[]) c[1];
            if (c[0].equals("onExtendedFunctionInterface") && a[0].equals(code)) last = new Object[]{a[1], a[2]};
        }
        return last;
    }

    private boolean hasEvent(int code) {
        // Scans a copy, so an event added while the loop runs does not disturb it.
        for (Object[] e : new ArrayList<Object[]>(events)) if (e[0].equals(code)) return true;
        return false;
    }

    private PrivacyActivity show(Intent intent) {
        // setup() creates, starts and resumes the page, so its buttons exist for findViewById.
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    @Test
    public void privacyAgreementStartsLogDeviceStringAndTracking() throws Exception {
        plugins.onResume(); // no pause before: no check
        assertNull(next());
        // Only a resume that follows a pause checks for the privacy agreement and queues the page.
        plugins.onPause();
        plugins.onResume();
        PrivacyActivity declined = show(next());
        // button2 declines: the page finishes and no 991004 event is sent.
        declined.findViewById(android.R.id.button2).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(hasEvent(991004));

        plugins.onPause();
        plugins.onResume();
        PrivacyActivity agreed = show(next());
        // button1 agrees: the page finishes and both 991004 and 991005 are sent, and 991005
        // carries the device string.
        agreed.findViewById(android.R.id.button1).performClick();
        assertTrue(agreed.isFinishing() && hasEvent(991004) && hasEvent(991005));
        for (Object[] e : events) if (e[0].equals(991005)) assertEquals(ApplicationInformationUtils.getInstance().getDevStr(app), e[1]);
        // The device log is sent off the main thread, so the test polls for up to 100 × 50 ms = 5
        // s.
        for (int i = 0; i < 100 && StubServer.received("/log/device").isEmpty(); i++) Thread.sleep(50);
        assertFalse(StubServer.received("/log/device").isEmpty());

        // Cleared so the check below sees only events from the third resume.
        events.clear();
        plugins.onPause();
        plugins.onResume(); // agreed before: no page, 991004 only once per process
        assertNull(next());
        assertFalse(hasEvent(991004));
    }

    @Test
    public void crashMonitorGetsAppIdErrorsRoleDataAndAccount() throws Exception {
        SYMonitorCrash crash = SYMonitorCrash.getInstance();
        // An empty extension string leaves the app id unset; the next call sets it.
        call(9000, "");
        assertNull(crash.getAppId());
        call(9000, "crash-app");
        assertEquals("crash-app", crash.getAppId());
        // Index 0 is the answer's flag, and the error text reaches the crash monitor's messages.
        assertEquals(true, call(9001, "boom")[0]);
        assertTrue(crash.getErrorMessages().contains("boom"));
        assertEquals(true, call(9002, "{\"k\":1}")[0]);
        assertEquals("{\"k\":1}", crash.getExpandJson());

        String role = "{\"eventType\":\"roleLogin\",\"roleID\":\"r1\"}";
        // A roleLogin event replaces the expand JSON set by 9002 and sets the expand type to 1.
        TaldaLiaPlatform.getInstance().extEventFunc(role);
        idle();
        assertEquals(role, crash.getExpandJson());
        assertEquals(1, crash.getExpandType());

        TaldaLiaPlatform.getInstance().login(activity);
        idle();
        // The account id arrives after an asynchronous login, so the test polls for up to 5 s.
        for (int i = 0; i < 100 && crash.getAccountId() == null; i++) Thread.sleep(50);
        assertNotNull(crash.getAccountId());
        TaldaLiaPlatform.getInstance().logout(); // leaves the stand-in channel signed out
        idle();
    }

    @Test
    public void qqGroupAnswersWhetherQqCanOpenIt() throws Exception {
        // Both QQ codes answer false while nothing can open the QQ link.
        assertEquals(false, call(1006, "k1")[0]);
        assertEquals(false, call(1007, "k1")[0]);
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.JumpActivity");
        // An activity with a VIEW/DEFAULT filter for the mqqopensdkapi scheme makes the link
        // resolvable, so both codes then answer true.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, filter);
        assertEquals(true, call(1006, "k1")[0]);
        assertEquals(true, call(1007, "k1")[0]);
        assertTrue(next().getDataString().endsWith("k1"));
    }

    @Test
    public void intentsForApkOtherAppMarketAndShare() throws Exception {
        // A path that does not exist answers false; an existing file, even an empty one, is opened
        // with the APK MIME type.
        assertEquals(false, call(1043, "/no/such.apk")[0]);
        File apk = new File(app.getCacheDir(), "game.apk");
        assertTrue(apk.createNewFile());
        assertEquals(true, call(1043, apk.getPath())[0]);
        assertEquals("application/vnd.android.package-archive", next().getType());
        // A package that is not installed answers false; the app's own package answers true and
        // launches it.
        assertEquals(false, call(1014, "com.not.installed")[0]);
        assertEquals(true, call(1014, app.getPackageName())[0]);
        assertNotNull(next());
        assertEquals(true, call(1021, "com.other.game")[0]);
        assertEquals("market://details?id=com.other.game", next().getDataString());
        // Sharing goes through a chooser, and 8002 later returns the last shared text as its data.
        assertEquals(true, call(8001, "come play")[0]);
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        assertEquals("come play", call(8002, null)[1]);
    }

    @Test
    public void pushTagsAreKept() throws Exception {
        // The comma list "a, b" is split and trimmed into ["a","b"].
        call(7003, "a, b");
        assertEquals("[\"a\",\"b\"]", call(7004, null)[1]);
        call(7001, "t1");
        assertEquals("t1", call(7002, null)[1]);
        // 1008 gathers the push tag and the tag list into one JSON object.
        JSONObject info = new JSONObject((String) call(1008, null)[1]);
        assertEquals("t1", info.getString("pushTag"));
        assertEquals(2, info.getJSONArray("tags").length());
    }

    @Test
    public void deviceInfoCodes() throws Exception {
        assertEquals(app.getPackageName(), new JSONObject((String) call(1009, null)[1]).getString("packageName"));
        assertEquals("1", call(1051, null)[1]);
        JSONObject score = new JSONObject((String) call(1019, null)[1]);
        assertEquals(Runtime.getRuntime().availableProcessors(), score.getInt("cores"));
        // Without READ_PHONE_STATE the answer is an empty string; once it is granted, the
        // subscriber id is returned.
        assertEquals("", call(10001, null)[1]); // not allowed
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234");
        assertEquals("460001234", call(10001, null)[1]);
    }

    @Test
    public void termsPagesShowTheirText() {
        // The terms page's text shows the user agreement title and ends with the extension string.
        assertEquals(true, call(1027, "v2")[0]);
        // The page is the first child of the content view, and its first child is the text view.
        ViewGroup page = (ViewGroup) ((ViewGroup) show(next()).findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) page.getChildAt(0)).getText().toString();
        assertTrue(text.contains("用户协议") && text.endsWith("v2"));
        call(1026, "");
        page = (ViewGroup) ((ViewGroup) show(next()).findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("隐私政策"));
    }

    @Test
    public void adsLoadCheckAndShow() {
        // Before a load, both check (1041) and show (1042) answer false.
        assertEquals(false, call(1041, "v")[0]);
        assertEquals(false, call(1042, "v")[0]);
        assertArrayEquals(new Object[]{true, "{\"message\":\"v\"}"}, call(1040, "v"));
        assertEquals(true, call(1041, "v")[0]);
        assertArrayEquals(new Object[]{true, "v"}, call(1042, "v"));
        // Showing uses up the loaded ad, so check answers false again.
        assertEquals(false, call(1041, "v")[0]);
        assertEquals(true, call(1073, "w")[0]);
        assertArrayEquals(new Object[]{false, "{\"message\":\"empty ad id\"}"}, call(1040, ""));
        // The failed load still sends exactly one callback.
        assertEquals(1, calls.size());
    }

    @Test
    public void galleryCameraAndMediaAnswerWithPaths() throws Exception {
        File img = new File(app.getCacheDir(), "p.jpg");
        assertTrue(img.createNewFile());
        call(1048, null);
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        // Hands the picker's result back through the plugin, which answers 1048 with the file
        // path.
        plugins.onActivityResult(r.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        idle();
        assertArrayEquals(new Object[]{true, img.getPath()}, answer(1048));

        call(1049, null); // asks for the camera first
        ShadowActivity.PermissionsRequest p = shadowOf(activity).getLastRequestedPermission();
        // A denied camera permission answers 1049 with false and does not open the camera.
        plugins.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(false, answer(1049)[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        call(1049, null);
        r = shadowOf(activity).getNextStartedActivityForResult();
        plugins.onActivityResult(r.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(new File((String) answer(1049)[1]).isFile());

        // Input that is not JSON answers false before any picker starts.
        assertEquals(false, call(1059, "not json")[0]);
        call(1059, "{\"type\":\"video\",\"capture\":\"false\"}");
        r = shadowOf(activity).getNextStartedActivityForResult();
        plugins.onActivityResult(r.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        idle();
        JSONObject media = new JSONObject((String) answer(1059)[1]);
        assertEquals("video", media.getString("type"));
        assertEquals(img.getPath(), media.getString("path"));
    }

    @Test
    public void clipboardIaaUnknownCodeAndMock() throws Exception {
        // An empty clipboard answers false together with the read-failure message.
        assertArrayEquals(new Object[]{false, "读取失败"}, call(1053, null));
        assertEquals(true, call(1052, "copied")[0]);
        assertEquals("copied", call(1053, null)[1]);
        // An unknown code answers false.
        assertEquals(false, call(424242, "x")[0]);

        // The publisher keeps its ad plugin for the process: drop it, so that this test loads its own.
        Field publisher = TaldaLiaAdPublisher.class.getDeclaredField("instance");
        publisher.setAccessible(true);
        // Setting the static field to null leaves no ad plugin held, so the next load creates a
        // new one.
        publisher.set(null, null);
        // 1141040 is false before any ad load, true after the 1040 load, and false again while the
        // SDK has no context.
        assertEquals(false, call(1141040, null)[0]);
        call(1040, "iaa");
        assertEquals(true, call(1141040, null)[0]);
        TaldaLiaSDK.getInstance().setContext(null);
        assertEquals(false, call(1141040, null)[0]);
        // The context is restored for the steps that follow.
        TaldaLiaSDK.getInstance().setContext(activity);

        File apk = File.createTempFile("mock", ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // The zip holds only the channel config with the mock flag on, and the asset manager below
        // reads nothing else.
        zip.putNextEntry(new ZipEntry("assets/taldalia_channel_config.properties"));
        zip.write("EXT_FUNCTION_MOCK=true\n".getBytes("UTF-8"));
        zip.close();
        final AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden; every other call still goes to the activity.
        Context mockOn = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // With the mock flag on, 1052 echoes its code and params as JSON instead of copying.
        JSONObject mock = new JSONObject((String) call(mockOn, 1052, "m")[1]);
        assertEquals(1052, mock.getInt("code"));
        assertEquals("m", mock.getString("params"));
        // The clipboard still holds the earlier text, so the mocked call changed nothing.
        assertEquals("copied", call(1053, null)[1]); // the real handling did not run
    }
}
