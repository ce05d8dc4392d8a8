// Stand-in for Volley, written for the members this app calls.
package com.android.volley;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    final int method;
    final String url;
    final Response.Listener<T> listener;
    final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Form fields of a POST; a GET sends none. */
    protected Map<String, String> getParams() throws AuthFailureError {
        // An empty map here, where Volley's default returns null.
        return Collections.emptyMap();
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** There is no cache here, so there is nothing to turn on or off. */
    public void setShouldCache(boolean shouldCache) {
    }

    /** Turns a 2xx body into the result; runs off the main thread. */
    protected abstract T parse(byte[] data, String contentType) throws IOException;
}
