/*
 * Turns an APIRequest into a Volley StringRequest whose method, URL, parameters, headers and cache
 * flag all come from the APIRequest. The success and error paths each build a new response with
 * request.createResponse and pass it to deliver. deliver notifies the request, then its delegate,
 * and then the page if the response failed.
 */
package com.bradevan.juyouhui.activity.base;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;

import org.json.JSONException;

import java.util.Map;

/**
 * 把 APIRequest 转成 Volley 请求：解析结果交给请求、它的 delegate，失败时再交给页面的 onRequestFailed。
 */
class RequestSender {

    static <T extends JSONDeserializable> Request<String> toVolley(final APIRequest<T> request, final Object page) {
        StringRequest volleyRequest = new StringRequest(request.getMethod(), request.getURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(boolean intermediate, String body) {
                        APIResponse<T> response = request.createResponse();
                        // Set before parsing so that handlers can tell intermediate bodies from
                        // final ones.
                        response.isIntermediate(intermediate);
                        try {
                            response.parseResponse(body);
                        } catch (JSONException e) {
                            // A parse error goes through parseException instead of escaping the
                            // listener, so the delegate still gets a response.
                            response.parseException(e);
                        }
                        deliver(request, response, page);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        APIResponse<T> response = request.createResponse();
                        response.parseException(error);
                        deliver(request, response, page);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these only for methods that have a body, so GET requests must put
                // their parameters in the URL themselves.
                return request.getParameters();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return request.getHeaders();
            }
        };
        volleyRequest.setShouldCache(request.shouldCache());
        return volleyRequest;
    }

    private static <T extends JSONDeserializable> void deliver(APIRequest<T> request, APIResponse<T> response, Object page) {
        // The request sees the response before its delegate, so anything it records is already
        // there when the delegate runs.
        request.onResponse(response);
        if (request.getDelegate() != null) {
            request.getDelegate().onResponse(response);
        }
        if (response.isFailed()) {
            // Only the two base page types get the failure callback; any other page object
            // receives none.
            if (page instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) page).onRequestFailed(response);
            } else if (page instanceof BaseFragment) {
                ((BaseFragment) page).onRequestFailed(response);
            }
        }
    }
}
