/*
 * Talks to the shop API through Volley. Callers build a full address with HttpURLEncode, then
 * executeGet or executePost queue an uncached string request. The reply is checked for an
 * errorcode of 200 or 1020 and turned into a Handler message. executeDo instead fetches
 * synchronously on the calling thread and returns only success or failure. close detaches the
 * Handler, so replies that arrive afterwards are dropped.
 */
package com.bradevan.juyouhui.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 按接口名请求商城接口：成功时给 handler 发 what=200、obj=返回的原文；
 * 失败时 what 为错误码，obj 为错误信息。
 */
public class HttpRequesterNew {

    public static final String HOST = "https://open.shop-api.example/oauth/";

    private RequestQueue queue;
    private Handler handler;

    public HttpRequesterNew(Context context, int type, Handler handler) {
        this.queue = Volley.newRequestQueue(context);
        this.handler = handler;
    }

    public String HttpURLEncode(String api, Map<String, String> parameters) {
        // The parameter string is whatever FormatUtil.createParameterUrl builds, appended directly
        // after the API name.
        return HOST + api + FormatUtil.createParameterUrl(parameters);
    }

    public void executeGet(String url) {
        send(Method.GET, url, null);
    }

    public void executePost(String url, List<NameValuePair> parameters) {
        Map<String, String> form = new HashMap<String, String>();
        // Duplicate names collapse: a later pair overwrites an earlier one in the form map.
        for (NameValuePair pair : parameters) {
            form.put(pair.getName(), pair.getValue());
        }
        send(Method.POST, url, form);
    }

    /**
     * 同步请求，只能在子线程里调用；返回接口是否成功。
     */
    public boolean executeDo(String url, boolean post) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(post ? "POST" : "GET");
            InputStream in = conn.getInputStream();
            // The \A delimiter makes next return the whole body at once; an empty body makes it
            // throw, which the catch turns into false.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return isSuccess(new JSONObject(body).optInt("errorcode"));
        } catch (Exception e) {
            LogUtil.d("HttpRequesterNew", e.toString());
            return false;
        }
    }

    public void close() {
        handler = null;
    }

    private void send(int method, String url, final Map<String, String> form) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(boolean intermediate, String response) {
                int code;
                String message;
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt gives 0 when errorcode is missing, so such a reply counts as a
                    // failure. It is delivered with what 0 and obj set to errormsg, which
                    // optString gives as an empty string if absent.
                    code = json.optInt("errorcode");
                    message = json.optString("errormsg");
                } catch (Exception e) {
                    code = -1;
                    message = "数据解析失败";
                }
                // On success the raw reply text is delivered with what 200, even when the server
                // code was 1020. Otherwise what is the server code itself, or -1 when the text was
                // not JSON.
                deliver(isSuccess(code) ? 200 : code, isSuccess(code) ? response : message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures also use -1, so a handler cannot tell them from unparseable
                // replies by what alone.
                deliver(-1, "网络连接失败，请稍后重试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Null for GET requests, where no form is passed.
                return form;
            }
        };
        // Without caching, every call goes to the network.
        request.setShouldCache(false);
        queue.add(request);
    }

    private void deliver(int what, String obj) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }

    private static boolean isSuccess(int code) {
        return code == 200 || code == 1020;
    }
}
