package com.bradevan.juyouhui.app;

import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bradevan.juyouhui.Steps;

/**
 * The phone that the tests and the start run the app on: Robolectric creates this instead of
 * MyApplication (its "Test" naming rule) as each test starts, and ends it as the test ends. It starts
 * the shop stand-in (once per JVM) and gives the device an Android ID, as a real phone has. Like a
 * phone the user taps, it is in touch mode (lists then select nothing and keep their header at the
 * top, as the cart's code expects). Each test starts with no toast period and leaves no reply
 * unanswered (see {@link Steps#begin()} and {@link Steps#settle()}).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        Steps.begin();
        shop.ShopServer.start();
        // A fixed ID, so every run sees the same device.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a7d3b9e44");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Runs last, so the shop server, the ID and touch mode are in place before
        // MyApplication.onCreate runs.
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        Steps.settle();
        super.onTerminate();
    }
}
