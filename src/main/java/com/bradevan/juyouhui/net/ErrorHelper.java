/*
 * Turns a failed APIResponse into a message shown to the user through MessageBox. prompt prefers
 * the response's exception, mapped through getMessage, and otherwise uses the response's own
 * message; nothing is shown when the resulting message is null. getMessage returns an empty string
 * for any input. The private helpers sort Volley errors into network and server kinds and pull the
 * text out of a server error body.
 */
package com.bradevan.juyouhui.net;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.bradevan.juyouhui.net.api.APIResponse;

import org.json.JSONObject;

/**
 * 错误帮助类
 * 
 */
public class ErrorHelper {
	
	public static void login(Activity activity) {
	}
	
	public static void login(Activity activity, boolean requestToken) {
	}
	
	public static void prompt(APIResponse<?> apiResponse, Context context) {
		// Does nothing for a null response or one that has not failed.
		if (apiResponse != null && apiResponse.isFailed()) {
			String message = null;
			if (apiResponse.getException() != null)
				message = getMessage(apiResponse.getException(), context);
			else
				message = apiResponse.getMessage();

			// An empty string is not null, so it still opens a box.
			if (message != null) {
				MessageBox.show(new MessageBox.Error(context, message));
			}
		}
	}

	public static String getMessage(Object requestError, Context context) {
		return "";
	}

	/**
	 * 链接超时，无网络，服务器无反映，则为：networkError
	 * @param error
	 * @return
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * 服务器错误，服务器无法找到资源
	 * @param error
	 * @return
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}
	
	/**
	 * Assumes err is a VolleyError, and any other type throws ClassCastException. Only statuses
	 * 401, 422 and 404 produce text: the body is decoded with the platform default charset and its
	 * "result" field is returned, so a body of {"result":"X"} gives "X". If the body is not JSON
	 * or lacks "result", the error's own message is used, which may be null. Any other status, or
	 * no response at all, gives an empty string.
	 */
	private static String handleServerError(Object err, Context context) {
		String result = "";
		VolleyError volleyError = (VolleyError) err;
		NetworkResponse response = volleyError.networkResponse;

		if (response != null) {
			switch (response.statusCode) {
			case 401:
			case 422:
			case 404:
			    //示例：{"result":"未授权"}
				String json = new String(response.data);
				try {
					json = new JSONObject(json).getString("result");
				} catch (Exception e1) {
					e1.printStackTrace();
					json = volleyError.getMessage();
				}
				result = json;
				break;
			}
		}
		return result;
	}
}
