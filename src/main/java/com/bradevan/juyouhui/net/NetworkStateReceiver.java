/*
 * Reacts to connectivity broadcasts by checking whether any network is connected and keeping
 * MyApplication.networkConntivective in step. It sends its own broadcast, with a boolean
 * "available" extra, only when that flag changes, so a repeated event with no change sends
 * nothing.
 */
package com.bradevan.juyouhui.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradevan.juyouhui.app.MyApplication;

/**
 * 网络网络状态 数据接收器
 * 
 * 
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = manager.getAllNetworkInfo();
		for (NetworkInfo info : infos) {
			if (info != null && info.isConnected()) {
				if (!MyApplication.networkConntivective) {
					MyApplication.networkConntivective = true;
					sendBroadcast(context, true);
				}
				// Returns at the first connected network, so the code below runs only when none is
				// connected.
				return;
			}
		}
		if (MyApplication.networkConntivective) {
			MyApplication.networkConntivective = false;
			sendBroadcast(context, false);
		}
	}

	private void sendBroadcast(Context context, boolean available) {
		Intent intent = new Intent("com.soujiayi.yy..NETWORK_STATE_CHANGED");
		intent.putExtra("available", available);
		context.sendBroadcast(intent);
	}

}
