// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): an access token with its lifetime.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String token;
    /** Expiry as seconds since the epoch. */
    private final long expiresTime;

    /** expiresIn is the token's lifetime in seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        this.expiresTime = System.currentTimeMillis() / 1000L + Long.parseLong(expiresIn);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis() / 1000L;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
