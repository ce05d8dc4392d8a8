/*
 * Checks that the static flag MyApplication.networkConntivective follows connectivity broadcasts.
 * It starts true, turns false once the shadowed ConnectivityManager reports mobile as
 * disconnected, and turns true again once it reports Wi-Fi as connected. Each step swaps the
 * Robolectric shadow's network info, sends CONNECTIVITY_ACTION and then drains the main looper,
 * because the broadcast is handled there.
 */
package com.bradevan.juyouhui.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bradevan.juyouhui.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Test
    public void connectivityChangesKeepTheAppsNetworkFlag() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The flag is static and set while the app starts, so this first check depends on the app
        // starting as connected.
        assertTrue(MyApplication.networkConntivective);

        // The true argument marks the entry as available even though its state is DISCONNECTED.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Without this idle the broadcast is still queued, and the assertion would read the old
        // value.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.networkConntivective);

        // A connected Wi-Fi entry is enough to bring the flag back, even though mobile is still
        // disconnected.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyApplication.networkConntivective);
    }
}
