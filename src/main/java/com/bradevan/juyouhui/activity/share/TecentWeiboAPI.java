/*
 * Posts to Tencent Weibo with a caller-supplied OAuthV2, running each call on its own new thread.
 * Each call reports to the Handler with "api_type" 2, "function_type" 2 and an "isSuccess" flag.
 * Any exception thrown inside the thread, including one from building TAPI, becomes a failure
 * message, so each call sends exactly one result.
 */
package com.bradevan.juyouhui.activity.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

public class TecentWeiboAPI {
	private OAuthV2 oAuth;
	private Handler handler;
	
	public TecentWeiboAPI(OAuthV2 oAuth, Handler handler) {
		this.oAuth = oAuth;
		this.handler = handler;
	}
	
	/**
	 * Returns at once. The result reaches the handler later, posted to that handler's looper from
	 * the worker thread.
	 */
	public void addPic(final String message, final String imageurl) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					TAPI tAPI = new TAPI("2.a");
					tAPI.addPic(oAuth, "json", message, null, imageurl);
					tAPI.shutdownConnection();
					Message resultMsg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("api_type", 2);
					bundle.putInt("function_type", 2);
					bundle.putBoolean("isSuccess", true);
					resultMsg.setData(bundle);
					// The success message is sent only after addPic and shutdownConnection have
					// both returned without throwing.
					handler.sendMessage(resultMsg);
				} catch (Exception e) {
					System.out.println("Tencent->" + e);
					Message resultMsg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("api_type", 2);
					bundle.putInt("function_type", 2);
					bundle.putBoolean("isSuccess", false);
					resultMsg.setData(bundle);
					handler.sendMessage(resultMsg);
				}
			}
		}).start();
	}
	
	/**
	 * Text-only counterpart of addPic, with the same threading and the same reporting.
	 */
	public void add(final String message) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					TAPI tAPI = new TAPI("2.a");
					tAPI.add(oAuth, "json", message, null);
					tAPI.shutdownConnection();
					Message resultMsg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("api_type", 2);
					bundle.putInt("function_type", 2);
					bundle.putBoolean("isSuccess", true);
					resultMsg.setData(bundle);
					handler.sendMessage(resultMsg);
				} catch (Exception e) {
					System.out.println("Tencent->" + e);
					Message resultMsg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("api_type", 2);
					bundle.putInt("function_type", 2);
					bundle.putBoolean("isSuccess", false);
					resultMsg.setData(bundle);
					handler.sendMessage(resultMsg);
				}
			}
		}).start();
	}
	
}
