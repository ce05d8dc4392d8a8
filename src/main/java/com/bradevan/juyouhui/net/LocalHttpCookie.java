/*
 * Keeps one process-wide list of Apache HTTP cookies in a static field and copies it into the
 * WebView CookieManager for a given URL. setCookies stores the list, syncCookies replaces the
 * WebView cookies with name=value pairs for that URL, and clearCookies drops the stored list. A
 * null or empty list leaves the WebView cookies untouched.
 */
package com.bradevan.juyouhui.net;

import android.content.Context;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 元数据 Cookies
 */
public class LocalHttpCookie {

    private static List<Cookie> cookies;

    public static void setCookies(List<Cookie> cookies) {
        LocalHttpCookie.cookies = cookies;
    }

    public static List<Cookie> getCookies() {
        return cookies;
    }

    public static void syncCookies(Context context, String url) {

        List<Cookie> cookies = getCookies();

        if (cookies != null && !cookies.isEmpty()) {

            CookieSyncManager.createInstance(context);
            CookieManager cm = CookieManager.getInstance();

            // Wipes every WebView cookie, for all sites, before writing, then blocks the calling
            // thread for 500 ms.
            if (cookies.size() != 0) {
                cm.removeAllCookie();
                SystemClock.sleep(500);
            }

            for (Cookie sessionInfo : cookies) {

                // Only the name and value are passed, so the stored cookie's domain, path and
                // expiry are not carried over.
                String cookieString = sessionInfo.getName() + "=" + sessionInfo.getValue();
                cm.setCookie(url, cookieString);
            }
            // sync writes the cookies to storage, and the second 500 ms sleep means a call with
            // cookies blocks for at least one second.
            CookieSyncManager.getInstance().sync();
            SystemClock.sleep(500);
        }

    }

    public static void clearCookies() {

        if (cookies != null && !cookies.isEmpty()) {

            cookies = null;
        }
    }

}
