/*
 * Declares one private preferences-name constant and no methods.
 */
package com.bradevan.juyouhui.activity.share;

public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	
}
