/*
 * Keeps a Context until close clears it; it sends no requests itself.
 */
package com.bradevan.juyouhui.net;

import android.content.Context;

/**
 * 旧的请求工具，登录和搜索界面只创建和关闭它。
 */
public class HttpRequester {

    private Context context;

    public HttpRequester(Context context) {
        this.context = context;
    }

    public void close() {
        context = null;
    }
}
