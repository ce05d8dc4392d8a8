package com.bradevan.juyouhui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bradevan.juyouhui.activity.main.MainActivity;

public class NewUtility {
	public static String id = "0";
	
	// 处理Intent类型跳转。
	public static void openIntent(Context context, String intentStr) {
		if (!TextUtils.isEmpty(intentStr)) {
			if (intentStr.startsWith("http://")) {
				Uri uri = Uri.parse(intentStr);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			} else if (intentStr.startsWith("down://")) {
				Uri uri = Uri.parse("http://"
						+ intentStr.substring(7));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
		}
	}
	
	// 处理Intent类型跳转。
	public static Intent returnIntent(Context context, String intentStr) {
		Intent it = new Intent();
		if (!TextUtils.isEmpty(intentStr)) {
			if (intentStr.startsWith("http://")) {
				Uri uri = Uri.parse(intentStr);
				it = new Intent(Intent.ACTION_VIEW, uri);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if (intentStr.startsWith("down://")) {
				Uri uri = Uri.parse("http://"
						+ intentStr.substring(7));
				it = new Intent(Intent.ACTION_VIEW, uri);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else { // 其他类型，直接跳进首页
				it = new Intent(context, MainActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else { // 空值，不跳转
			// Only a null or empty string gives null here, so callers must check for null before
			// starting the intent.
			it = null;
		}
		return it;
	}

}
