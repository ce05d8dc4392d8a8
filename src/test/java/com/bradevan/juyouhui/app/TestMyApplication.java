package com.bradevan.juyouhui.app;

import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

/**
 * The phone that the tests and the start run the app on: Robolectric creates this instead of
 * MyApplication (its "Test" naming rule). It starts the shop stand-in (once per JVM) and gives the
 * device an Android ID, as a real phone has. Like a phone the user taps, it is in touch mode (lists
 * then select nothing and keep their header at the top, as the cart's code expects).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        shop.ShopServer.start();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a7d3b9e44");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        super.onCreate();
    }
}
