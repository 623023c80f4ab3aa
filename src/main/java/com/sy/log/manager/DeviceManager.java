/*
 * Gathers device and environment facts and returns each as a plain value: screen density
 * conversions, Android ID, serial numbers, locale country, boot time, input methods, Wi‑Fi SSID,
 * battery level, sensor count, ABIs, display size and time zone. Many lookups take their Context
 * from the ContextManager singleton, so it must hold a context before they are called; a few take
 * a Context argument instead. Most methods catch exceptions and fall back to an empty string,
 * zero, "unknown", null or "-1", so callers get a default rather than an error. getSensorSize
 * checks PackagerManager's permission switch before it touches the sensor service.
 */
package com.sy.log.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lazily created singleton. The Activity set through setContext is kept apart from the
 * ContextManager context that the lookups below read.
 */
public class DeviceManager {
    public final int NOTCH_IN_SCREEN_VOIO = 0x00000020;// 是否有刘海屏
    public final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;// 是否有圆角
    private static volatile DeviceManager instance;

    public static DeviceManager getInstance() {
        // Double-checked locking: the first check skips the lock once the instance exists, and the
        // second stops two racing threads from both constructing one. The field's volatile
        // modifier makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    private Activity activity;
    public void setContext(Activity context) {
        this.activity = context;
    }

    public Activity getContext() {
        return activity;
    }

    private DeviceManager() {

    }

    private String channelInfo;
    private String adChannelInfo;

    public int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density, not any Activity's, and adds 0.5 to round to the
        // nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public int px2dp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds the same way in reverse, e.g. 100 px at density 2.75 gives 36.36 + 0.5, which
        // truncates to 36.
        return (int) (px / density + 0.5f);
    }


    public String getAndroidID() {
        String androidId = "";
        try {
            if (ContextManager.getInstance().getContext() != null && ContextManager.getInstance().getContext().getContentResolver() != null) {
                androidId = Settings.Secure.getString(ContextManager.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId == null) {
                    androidId = "";
                } else {
                    // A value of "0" is treated as absent and reported as an empty string, the
                    // same as null.
                    if (androidId.equals("0")) {
                        androidId = "";
                    }
                }
            }
        } catch (Exception exception) {

        }
        return androidId;
    }


    public boolean isTablet() {
        boolean tablet = false;
        try {
            // Masks out the screen-size bits, so both LARGE and XLARGE layouts count as tablets;
            // any exception leaves the result false.
            tablet = (ContextManager.getInstance().getContext().getResources().getConfiguration().
                    screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                    Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tablet;
    }

    @SuppressLint("MissingPermission")
    public String getSN() {
        String sn = "";
        try {
            // Below API 26 the static Build.SERIAL field is read; from 26 on, Build.getSerial
            // needs a phone-state permission and throws SecurityException without it, which the
            // catch turns into the empty default.
            if (Build.VERSION.SDK_INT < 26) {
                sn = Build.SERIAL;
            } else {
                sn = Build.getSerial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sn;
    }


    public String getAddress() {
        String showCounty = "";

        try {
            Locale localeCurrent;
            // From API 24 the configuration holds a locale list, and entry 0 is the user's top
            // preference; older releases expose a single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                localeCurrent = ContextManager.getInstance().getContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                localeCurrent = ContextManager.getInstance().getContext().getResources().getConfiguration().locale;
            }
            // getDisplayCountry gives a localized country name such as "United States", not a
            // code; an empty name keeps the "" default.
            if (!TextUtils.isEmpty(localeCurrent.getDisplayCountry())) {
                showCounty = localeCurrent.getDisplayCountry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showCounty;
    }

    public String getSystemStartupTime() {
        String systemStartupTime = "";
        try {
            // Boot time is the wall clock now minus the milliseconds since boot, e.g. now
            // 1,000,000 ms with 400,000 ms elapsed gives 600,000 ms. It is formatted in the
            // default time zone.
            long systemStartupTimeLong = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = new Date(systemStartupTimeLong);
            systemStartupTime = sdf.format(d1);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return systemStartupTime;
    }


    public String getInputList() {
        try {
            InputMethodManager imm = (InputMethodManager) ContextManager.getInstance().getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> methodList = imm.getInputMethodList();
            List<String> inputsName = new ArrayList<>();
            for (InputMethodInfo mi : methodList) {
                CharSequence name = mi.loadLabel(ContextManager.getInstance().getContext().getPackageManager());
                // Input methods with a blank label are left out.
                if (!TextUtils.isEmpty(name.toString())) {
                    inputsName.add(name.toString());
                }
            }
            if (inputsName != null && inputsName.size() > 0) {
                // List.toString yields the bracketed form "[A, B]"; if no labels were collected,
                // the method returns "".
                return inputsName.toString();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    public String getConnectWifiSsid() {
        try {
            WifiManager wifiManager = (WifiManager) ContextManager.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
                // SSIDs are usually reported in double quotes, so "\"HomeNet\"" becomes HomeNet.
                // The platform's unknown marker "<unknown ssid>" comes out as "unknown ssid",
                // because the angle brackets are stripped too.
                return wifiInfo.getSSID().replace("\"", "").replace("<", "").replace(">", "");
            }
        } catch (Exception e) {
            return "";

        }
        return "";
    }

    public int batteryLevel() {
        int electricQuantity = 0;
        try {
            BatteryManager mBm = null;
            // Before Lollipop no BatteryManager is obtained and the level stays 0; from Lollipop
            // on, the capacity property is the charge as a percentage from 0 to 100.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mBm = (BatteryManager) ContextManager.getInstance().getContext().getSystemService(Context.BATTERY_SERVICE);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                electricQuantity = mBm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return electricQuantity;
    }

    public String getSystemModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        return model;
    }


    //    获取可用传感器数量
    public String getSensorSize() {
        // When permissions are closed, the sensor service is never queried and "0" is returned. A
        // failure returns "-1", so callers can tell an error from a real count of zero.
        if (PackagerManager.getInstance().isPermissionClosed()) {
            return "0";
        }
        String sensorSize = "";
        List<Sensor> deviceSensors;
        try {
            SensorManager sensormanager=(SensorManager)ContextManager.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
            deviceSensors =sensormanager.getSensorList(Sensor.TYPE_ALL);
            int numSensors = deviceSensors.size();
            sensorSize = String.valueOf(numSensors);
        } catch (Throwable e) {
            e.printStackTrace();
            sensorSize = "-1";
        }
        return sensorSize;
    }

    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "";
        }
        // A missing value becomes "", and the result is upper-cased, e.g. "acme" becomes "ACME".
        return manufacturer.toUpperCase();
    }

    /*
     * 获取设备SN
     */
    public String getDeviceSerial() {
        String serial = "unknown";
        Class<?> c;
        try {
            // Looks up Build's declared getString(String) by reflection and calls it with the
            // system property key "ro.serialno". The method is called on a fresh Build instance.
            // Any reflection or invocation failure leaves the "unknown" default.
            c = Class.forName("android.os.Build");
            Class paraTypes = Class.forName("java.lang.String");
            Method method = c.getDeclaredMethod("getString", paraTypes);
            if (!method.isAccessible())
                method.setAccessible(true);
            serial = (String) method.invoke(new Build(), "ro.serialno");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
        }
        return serial;
    }

    public String[] getSupportedAbis() {
        String[] abi = null;
        try {
            // From Lollipop on, SUPPORTED_ABIS is ordered with the preferred ABI first; older
            // builds pair CPU_ABI with CPU_ABI2, and the second may be empty. If an exception
            // occurs, the method returns null, so callers must handle a null array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abi = Build.SUPPORTED_ABIS;
            } else {
                abi = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abi;

    }

    public String getPrimaryAbi() {
        String abi = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Index 0 of the supported list is the device's preferred ABI.
                abi = Build.SUPPORTED_ABIS[0];
            } else {
                abi = Build.CPU_ABI;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abi;
    }

    public String getCurrenArea(Context context) {
        String regio = "";
        try {
            Locale myLocale;
            // Unlike getAddress, this returns the locale's country code, such as "US", and uses
            // the Context it is passed rather than ContextManager's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                myLocale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                myLocale = context.getResources().getConfiguration().locale;
            }
            if (myLocale == null) {
                regio = "";
            } else {
                if (myLocale.getCountry() == null) {
                    regio = "";
                } else {
                    regio = myLocale.getCountry();
                }
            }
        } catch (Exception e) {

        }
        return regio;
    }

    public boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task and compares its package with the
        // caller's. Nothing here is caught, so an empty task list makes get(0) throw to the
        // caller.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public String getDisplayMetrics(Context context) {
        String screenDeep = "";
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // Fills the metrics from the default display and joins the pixel sizes with an
            // upper-case X, e.g. "1080X2340"; width and height follow the current orientation.
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            screenDeep = width + "X" + height;
        } catch (Exception exception) {
            exception.printStackTrace();

        }
        return screenDeep;

    }

    public String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Passing false asks for the standard-time short name even during daylight saving, e.g. a
        // "GMT+08:00" style label.
        String strTz = tz.getDisplayName(false, TimeZone.SHORT);
        return strTz;
    }
}
