/*
 * Holds the current login in a singleton that is created lazily on the application context. The
 * last account name is saved under "lastUserId" in the "userProfile" preferences. UserStorageUtils
 * stores the serialized UserInfo under that same name. login records the account, builds a new
 * UserInfo and saves it, and the getters load it from storage on first use. securityLogout clears
 * the account name, removes the stored object and resets both cached fields.
 */
package com.bradevan.juyouhui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.model.LoginBean;
import com.bradevan.juyouhui.net.ServiceContext;

import java.io.Serializable;

public class UserProfileUtils {
	/**
	 * Built on first call from MyApplication's instance, so that instance must exist before any
	 * caller uses this.
	 */
	public static UserProfileUtils getInstance() {
		if (instance == null) {
			instance = new UserProfileUtils(MyApplication.getInstance());
		}
		return instance;
	}

	private static UserProfileUtils instance;
	private static final String SPACE_NAME_USER_PROFILE = "userProfile";
	private static final String KEY_LAST_ACCOUNT = "lastUserId";
	private Context context;

	private UserProfileUtils(Context context) {
		this.context = context.getApplicationContext();

		lastLoginAccount = getLastLoginAccount();

		if (lastLoginAccount != null) {
			userInfo = getUserInfo();
		}
	}

	/**
	 * Serializable so that UserStorageUtils can store it. loginId is set only through putLoginId.
	 */
	public static class UserInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private ServiceContext.LoginType loginType;
		private String loginId;
		private LoginBean profileContent;

		public ServiceContext.LoginType getLoginType() {
			return loginType;
		}

		public LoginBean getProfileContent() {
			return profileContent;
		}
	}

	private UserProfileUtils.UserInfo userInfo;
	private String lastLoginAccount;

	private void setLastLoginAccount(String account) {
		lastLoginAccount = account;
		SharedPreferences sharedPrf = UserStorageUtils
				.getSharedPreferences(context, SPACE_NAME_USER_PROFILE);
		sharedPrf.edit().putString(KEY_LAST_ACCOUNT, account).commit();
	}

	public String getLastLoginAccount() {
		if (lastLoginAccount == null) {
			SharedPreferences sharedPrf = UserStorageUtils
					.getSharedPreferences(context, SPACE_NAME_USER_PROFILE);
			lastLoginAccount = sharedPrf.getString(KEY_LAST_ACCOUNT, null);
		}
		return lastLoginAccount;
	}

	public void securityLogout() {
		// The account is read before it is cleared, because removeObject needs the old key.
		String account = getLastLoginAccount();
		setLastLoginAccount(null);
		UserStorageUtils.removeObject(context, account);
		userInfo = null;
		lastLoginAccount = null;
	}

	public UserProfileUtils.UserInfo tokenLogin() {
		return getUserInfo();
	}

	public UserInfo login(ServiceContext.LoginType loginType,
			LoginBean profileContent) {
		// The storage key comes from MyApplication.getUser_name(), not from profileContent, so
		// that name must be set before login is called.
		String username = MyApplication.getUser_name();
		setLastLoginAccount(username);
		userInfo = new UserProfileUtils.UserInfo();
		userInfo.loginType = loginType;
		userInfo.profileContent = profileContent;
		saveUserInfo();
		return userInfo;
	}

	/**
	 * Returns null when no account is recorded or nothing is stored under it. A loaded value stays
	 * cached until logout or the next login.
	 */
	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = (UserProfileUtils.UserInfo) UserStorageUtils.getObject(
					context, getLastLoginAccount());
		}
		return userInfo;
	}

	public void updateProfile(LoginBean profileContent) {
		getUserInfo();
	}

	public LoginBean getProfileContent() {
		UserInfo userInfo = getUserInfo();
		return userInfo != null ? userInfo.profileContent : null;
	}

	public String getLoginId() {
		UserInfo userInfo = getUserInfo();
		return userInfo == null ? null : userInfo.loginId;
	}

	/**
	 * Does nothing when no UserInfo can be found. Otherwise it saves the whole object again under
	 * the current account.
	 */
	public void putLoginId(String loginId) {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			userInfo.loginId = loginId;
			saveUserInfo();
		}
	}

	private void saveUserInfo() {
		UserStorageUtils.putObject(context, getLastLoginAccount(), userInfo);
	}
}
