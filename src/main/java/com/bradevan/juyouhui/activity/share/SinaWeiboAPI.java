/*
 * Wraps the Weibo SDK to authorize a user and post statuses, reporting each outcome to the
 * caller's Handler as a Message whose Bundle holds "api_type" 1, a "function_type" (1 for
 * authorization, 2 for posting) and an "isSuccess" flag. login() opens the SDK authorization
 * dialog, and AuthDialogListener turns the returned values into a User sent under "user". The
 * listener stores the token in the accessToken field, but send() and update() use the token passed
 * to them and never read that field. The caller therefore has to keep the token from the login
 * message and pass it back when posting.
 */
package com.bradevan.juyouhui.activity.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bradevan.juyouhui.weibo.User;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONObject;

public class SinaWeiboAPI {

	private Weibo mWeibo;
	private Handler handler;
	private Oauth2AccessToken accessToken;
	private Context context;
	

	/**
	 * Every result of login, send and update goes to this handler, so it must not be null. The
	 * Weibo instance is built here with the app key and redirect URL that authorization uses.
	 */
	public SinaWeiboAPI(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		mWeibo = Weibo.getInstance("YOUR_SINA_APP_KEY", "http://m.shop.example/download");
	}
	
	/**
	 * Returns at once. The outcome arrives later through AuthDialogListener as a function_type 1
	 * message, and nothing is sent if the user cancels.
	 */
	public void login() {
		mWeibo.authorize(context, new AuthDialogListener());
	}
	
	/**
	 * Posts the message with an image given by URL under the supplied token. Success, I/O failure
	 * and API error each produce exactly one function_type 2 message.
	 */
	public void send(String message, Oauth2AccessToken accessToken, String imageurl){
		StatusesAPI api = new StatusesAPI(accessToken);
		api.uploadUrlText(message, imageurl, null, null, new RequestListener(){

			@Override
			public void onIOException(IOException e) {
				Message resultMsg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("api_type", 1);
				bundle.putInt("function_type", 2);
				bundle.putBoolean("isSuccess", false);
				resultMsg.setData(bundle);
				handler.sendMessage(resultMsg);
				System.out.println("Sina->" + e);
			}

			@Override
			public void onError(WeiboException e) {
				boolean isSuccess = false;
				String json = "";
				try{
					// Keeps the exception text from its first "{" onward so it can be parsed as
					// JSON. If there is no "{", indexOf gives -1 and substring throws; the catch
					// below handles it and isSuccess stays false. An error_code of 20019 is
					// reported as success, just like onComplete.
					json = e.toString().substring(e.toString().indexOf("{"));
					System.out.println(json);
					int result = new JSONObject(json).getInt("error_code");
					if(result == 20019) isSuccess = true;
				}catch(Exception exc){
					System.out.println("Sina->" + e);
				}				
				
				Message resultMsg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("api_type", 1);
				bundle.putInt("function_type", 2);
				bundle.putBoolean("isSuccess", isSuccess);
				resultMsg.setData(bundle);
				handler.sendMessage(resultMsg);
			}

			@Override
			public void onComplete(String response) {
				Message resultMsg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("api_type", 1);
				bundle.putInt("function_type", 2);
				bundle.putBoolean("isSuccess", true);
				resultMsg.setData(bundle);
				handler.sendMessage(resultMsg);
			}
		});
	}
	
	/**
	 * Works the same way as send but posts text only. Its onError logs the parse exception rather
	 * than the Weibo exception.
	 */
	public void update(String message, Oauth2AccessToken accessToken){
		StatusesAPI api = new StatusesAPI(accessToken);
		api.update(message, null, null, new RequestListener(){

			@Override
			public void onIOException(IOException e) {
				Message resultMsg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("api_type", 1);
				bundle.putInt("function_type", 2);
				bundle.putBoolean("isSuccess", false);
				resultMsg.setData(bundle);
				handler.sendMessage(resultMsg);
				System.out.println("Sina->" + e);
			}

			@Override
			public void onError(WeiboException e) {
				boolean isSuccess = false;
				String json = "";
				try{
					json = e.toString().substring(e.toString().indexOf("{"));
					System.out.println(json);
					int result = new JSONObject(json).getInt("error_code");
					if(result == 20019) isSuccess = true;
				}catch(Exception exc){
					System.out.println(exc);
				}				
				
				Message resultMsg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("api_type", 1);
				bundle.putInt("function_type", 2);
				bundle.putBoolean("isSuccess", isSuccess);
				resultMsg.setData(bundle);
				handler.sendMessage(resultMsg);
			}

			@Override
			public void onComplete(String response) {
				Message resultMsg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("api_type", 1);
				bundle.putInt("function_type", 2);
				bundle.putBoolean("isSuccess", true);
				resultMsg.setData(bundle);
				handler.sendMessage(resultMsg);
			}
			
		});
		
	}
	
	/**
	 * Receives the authorization dialog's outcome. Success and failure each send one function_type
	 * 1 message; cancel sends none.
	 */
	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// If isSessionValid() is false, no message is sent at all, so the handler hears
			// nothing for this login.
			accessToken = new Oauth2AccessToken(token, expires_in);
			if (accessToken.isSessionValid()) {
				User user = new User();
				user.setType(1);
				user.setSina_token(token);
				user.setSina_expires_in(expires_in);
				// Multiplies getExpiresTime() by 1000 in long arithmetic and stores the result as
				// a decimal string; for example, 1400000000 becomes "1400000000000".
				user.setSina_expires_time(String.valueOf(accessToken.getExpiresTime()*1000L));
								
				Message resultMsg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("api_type", 1);
				bundle.putInt("function_type", 1);
				bundle.putBoolean("isSuccess", true);
				// Only this success message carries the User, as a Serializable under "user".
				bundle.putSerializable("user", user);
				resultMsg.setData(bundle);
				handler.sendMessage(resultMsg);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// An SDK exception gives the same failure message as a dialog error below, with no
			// user attached.
			Message resultMsg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("api_type", 1);
			bundle.putInt("function_type", 1);
			bundle.putBoolean("isSuccess", false);
			resultMsg.setData(bundle);
			handler.sendMessage(resultMsg);
		}

		@Override
		public void onError(WeiboDialogError e) {
			Message resultMsg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("api_type", 1);
			bundle.putInt("function_type", 1);
			bundle.putBoolean("isSuccess", false);
			resultMsg.setData(bundle);
			handler.sendMessage(resultMsg);

		}

		/**
		 * Sends no message, so a caller waiting for a function_type 1 result never receives one
		 * after a cancel.
		 */
		@Override
		public void onCancel() {
			
		}
	}
	
}
