/*
 * Saves a User as flat key/value pairs in a SharedPreferences file named by the caller's type
 * string, such as "user_soujiayi", "user_sina" or "user_tencent". keepUser writes every field and
 * readUser reads the same keys back, so the key names in both methods must match exactly.
 * updateUser overwrites only the profile fields it is given as non-empty strings. The clear
 * methods wipe either the three named files or one chosen file, and readUser returns null when a
 * known type lacks its identifying value.
 */
package com.bradevan.juyouhui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bradevan.juyouhui.weibo.User;

public class UserKeeper {
	/**
	 * Every group of keys is written into the one file named by type, whichever account kind the
	 * User came from.
	 */
	public static void keepUser(Context context, User user, String type) {
		SharedPreferences pref = context
				.getSharedPreferences(type, Context.MODE_APPEND);
		Editor editor = pref.edit();
		editor.putInt("type", user.getType());
		editor.putInt("uid", user.getUid());
		editor.putString("username", user.getUsername());
		editor.putString("nickname", user.getNickname());
		editor.putString("password", user.getPassword());
		editor.putString("email", user.getEmail());
		editor.putString("gender", user.getGender());
		editor.putString("birthday", user.getBirthday());
		editor.putString("cityid", user.getCityId());
		editor.putString("cityname", user.getCityName());
		editor.putString("avatar_url", user.getAvatar_url());
		editor.putInt("status", user.getStatus());
		
		editor.putString("sina_token", user.getSina_token());
		editor.putString("sina_expires_in", user.getSina_expires_in());
		editor.putString("sina_expires_time", user.getSina_expires_time());
		
		editor.putString("tencent_token", user.getTencent_token());
		editor.putString("tencent_expires_in", user.getTencent_expires_in());
		editor.putString("tencent_expires_time", user.getTencent_expires_time());
		editor.putString("tencent_clientId", user.getTencent_clientId());
		editor.putString("tencent_clientIp", user.getTencent_clientIp());
		editor.putString("tencent_clientSecret", user.getTencent_clientSecret());
		editor.putString("tencent_oauthVersion", user.getTencent_oauthVersion());
		editor.putString("tencent_openid", user.getTencent_openid());
		editor.putString("tencent_openkey", user.getTencent_openkey());
		editor.putString("tencent_redirectUri", user.getTencent_redirectUri());
		editor.putString("tencent_scope", user.getTencent_scope());
		// commit writes synchronously, so the caller blocks until the file is saved.
		editor.commit();
	}
	
	/**
	 * Null or empty arguments leave the stored value as it was, so this method cannot clear a
	 * field. For example, passing "" for gender keeps the old gender.
	 */
	public static void updateUser(Context context,String type,String avatar_url,String nickName,String gender,String cityId,String cityName,String birthday) {
		SharedPreferences pref = context
				.getSharedPreferences(type, Context.MODE_APPEND);
		Editor editor = pref.edit();
		if(avatar_url!=null&&!"".equals(avatar_url)){
			editor.putString("avatar_url", avatar_url);
		}
		if(nickName!=null&&!"".equals(nickName)){
			editor.putString("nickname", nickName);
		}
		if(gender!=null&&!"".equals(gender)){
			editor.putString("gender", gender);
		}
		if(birthday!=null&&!"".equals(birthday)){
			editor.putString("birthday", birthday);
		}
		if(cityId!=null&&!"".equals(cityId)){
			editor.putString("cityid", cityId);
		}
		if(cityName!=null&&!"".equals(cityName)){
			editor.putString("cityname", cityName);
		}
		editor.commit();
	}
	
	/**
	 * Clears only the three account files named here; any other type name needs the two-argument
	 * overload.
	 */
	public static void clear(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences("user_soujiayi", Context.MODE_APPEND);
		if(pref!=null){
			Editor editor = pref.edit();
			editor.clear();
			editor.commit();
		}
		SharedPreferences pref_sina = context
				.getSharedPreferences("user_sina", Context.MODE_APPEND);
		if(pref_sina!=null){
			Editor editor = pref_sina.edit();
			editor.clear();
			editor.commit();
		}
		SharedPreferences pref_tencent = context
				.getSharedPreferences("user_tencent", Context.MODE_APPEND);
		if(pref_tencent!=null){
			Editor editor = pref_tencent.edit();
			editor.clear();
			editor.commit();
		}
	}
	
	/**
	 * Empties the whole file for the given type, so readUser afterwards finds only defaults for
	 * it.
	 */
	public static void clear(Context context,String type) {
		SharedPreferences pref = context
				.getSharedPreferences(type, Context.MODE_APPEND);
		if(pref!=null){
			Editor editor = pref.edit();
			editor.clear();
			editor.commit();
		}
	}

	public static User readUser(Context context,String type) {
		// Stays null unless the check below passes. For "user_sina" with an empty sina_token the
		// check fails and null is returned. A type outside the three named ones passes every
		// clause and gives a User filled with defaults, even from an empty file.
		User user = null;
		SharedPreferences pref = context
				.getSharedPreferences(type, Context.MODE_APPEND);
		// 本站账号需有uid，新浪/腾讯账号需有token；其他类型直接读取
		if (pref != null
				&& (!type.equals("user_soujiayi") || pref.getInt("uid", 0) != 0)
				&& (!type.equals("user_sina") || pref.getString("sina_token", "")!= null&&!pref.getString("sina_token", "").equals(""))
				&& (!type.equals("user_tencent") || pref.getString("tencent_token", "")!= null&&!pref.getString("tencent_token", "").equals(""))) {
			user = new User();
			// A missing type reads as 3, and a missing uid or status reads as 0. Missing strings
			// read as empty, so later code sees "" rather than null.
			user.setType(pref.getInt("type", 3));
			user.setUid(pref.getInt("uid", 0));
			user.setUsername(pref.getString("username", ""));
			user.setNickname(pref.getString("nickname", ""));
			user.setPassword(pref.getString("password", ""));
			user.setEmail(pref.getString("email", ""));
			user.setGender(pref.getString("gender", ""));
			user.setBirthday(pref.getString("birthday", ""));
			user.setCityId(pref.getString("cityid", ""));
			user.setCityName(pref.getString("cityname", ""));
			user.setAvatar_url(pref.getString("avatar_url", ""));
			user.setStatus(pref.getInt("status", 0));
			
			user.setSina_token(pref.getString("sina_token", ""));
			user.setSina_expires_in(pref.getString("sina_expires_in", ""));
			user.setSina_expires_time(pref.getString("sina_expires_time", ""));
			
			user.setTencent_token(pref.getString("tencent_token", ""));
			user.setTencent_expires_in(pref.getString("tencent_expires_in", ""));
			user.setTencent_expires_time(pref.getString("tencent_expires_time", ""));
			user.setTencent_clientId(pref.getString("tencent_clientId", ""));
			user.setTencent_clientIp(pref.getString("tencent_clientIp", ""));
			user.setTencent_clientSecret(pref.getString("tencent_clientSecret", ""));
			user.setTencent_oauthVersion(pref.getString("tencent_oauthVersion", ""));
			user.setTencent_openid(pref.getString("tencent_openid", ""));
			user.setTencent_openkey(pref.getString("tencent_openkey", ""));
			user.setTencent_redirectUri(pref.getString("tencent_redirectUri", ""));
			user.setTencent_scope(pref.getString("tencent_scope", ""));
		}
		return user;
	}
}
