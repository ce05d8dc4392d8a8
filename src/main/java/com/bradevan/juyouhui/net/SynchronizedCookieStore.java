/*
 * An Apache BasicCookieStore subclass that creates the WebView CookieSyncManager for the
 * application context when constructed and keeps the CookieManager; it overrides no storage
 * methods.
 */
package com.bradevan.juyouhui.net;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bradevan.juyouhui.app.MyApplication;

import org.apache.http.impl.client.BasicCookieStore;

/**
 * 内存中读取 Cookies 信息
 * 
 * 
 */
public class SynchronizedCookieStore extends BasicCookieStore {

    private CookieSyncManager csm = CookieSyncManager.createInstance(MyApplication.getInstance());
    private CookieManager cookieManager = CookieManager.getInstance();
}
