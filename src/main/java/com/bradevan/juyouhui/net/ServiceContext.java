/*
 * Holds app-wide service state as a lazily created singleton: the last downloaded upgrade version
 * and a device identifier. getUDID returns a cached id. On first use it reads the id saved in a
 * private preferences file, and if there is none it derives one and saves it. The derived id is a
 * name-based UUID of the Android ID; when the Android ID equals one fixed value it is built from
 * the telephony device id instead, and from a random UUID when that is null. Because the result is
 * saved, later runs return the same id.
 */
package com.bradevan.juyouhui.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 服务上下文
 */
public class ServiceContext {

    public enum LoginType {

        NotLoggedIn, NormalLoggedIn, ThirdPartyLoggedIn
    }

    private static ServiceContext instance;
    protected static final String PREFS_DEVICE_ID = "integrity_device_id";
    protected static final String PREFS_FILE = "integrity_device_id.xml";
    /**
     * Cached id shared by all callers; it is static, so it is not tied to the instance.
     */
    protected static String uuid = null;

    private static final String SETTINGS_NAME_SPACE = "settings";
    private static final String KEY_USE_GESTURE = "use_gesture";
    private static final long SESSION_DURATION = 1080000;

    public static ServiceContext getInstance() {

        if (instance == null)
            instance = new ServiceContext();
        return instance;
    }

    /**
     * 设置当前下载的版本 version
     * 
     * @param versionCode
     */
    public void setDownloadLastVersion(int versionCode) {
        // Stored under "versionCode" in the private "upgrade" preferences; commit writes it
        // synchronously.
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(
                "upgrade",
                Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("versionCode", versionCode).commit();
    }

    public String getUDID() {

        if (ServiceContext.uuid == null) {
            // The second check inside the lock means only the first thread to enter reads or
            // computes the id, and later threads reuse it; the lock is the BaseFragmentActivity
            // class object.
            synchronized (BaseFragmentActivity.class) {
                if (ServiceContext.uuid == null) {
                    final SharedPreferences prefs = MyApplication.getInstance()
                            .getSharedPreferences(PREFS_FILE,
                                    Context.MODE_PRIVATE);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        // Use the ids previously computed
                        ServiceContext.uuid = id;
                    } else {
                        final String androidId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                        // Use the Android ID unless it's broken, in which case
                        // fallback on deviceId,
                        // unless it's not available, then fallback on a random
                        // number which we store
                        // to a prefs file
                        try {
                            // When the Android ID equals this fixed value, it is not used as the
                            // source.
                            if (!"9774d56d682e549c".equals(androidId)) {
                                // nameUUIDFromBytes is deterministic, so the same Android ID
                                // always gives the same UUID.
                                ServiceContext.uuid = UUID.nameUUIDFromBytes(
                                        androidId.getBytes("utf8")).toString();
                            } else {
                                final String deviceId = ((TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE))
                                        .getDeviceId();
                                // With no device id a random UUID is used, and it stays the same
                                // across runs only because it is written to preferences below.
                                ServiceContext.uuid = deviceId != null ? UUID
                                        .nameUUIDFromBytes(
                                                deviceId.getBytes("utf8"))
                                        .toString() : UUID.randomUUID()
                                        .toString();
                            }
                        } catch (UnsupportedEncodingException e) {
                            // Java always supports UTF-8, so getBytes is not expected to throw
                            // here.
                            throw new RuntimeException(e);
                        }
                        // Write the value out to the prefs file
                        prefs.edit()
                                .putString(PREFS_DEVICE_ID, ServiceContext.uuid)
                                .commit();
                    }
                }
            }
        }
        return ServiceContext.uuid;
    }
}
