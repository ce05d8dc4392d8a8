package com.bradevan.juyouhui.net;

import android.content.Context;
import android.os.Handler;

import com.bradevan.juyouhui.util.FormatUtil;

import java.util.Map;

/**
 * 以 GET 方式请求一个完整的接口地址，结果按 HttpRequesterNew 的约定发给 handler。
 */
public class RequestUtils {

    /**
     * Builds a new HttpRequesterNew, and with it a new request queue, on every call, then sends a
     * GET to the address with the parameter string appended.
     */
    public static void doRequest(Context context, String url, Map<String, String> params, Handler handler) {
        new HttpRequesterNew(context, 1, handler).executeGet(url + FormatUtil.createParameterUrl(params));
    }

    /**
     * Whitespace counts as empty, so "  " gives true, as does null.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
