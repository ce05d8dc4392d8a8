// Stand-in for Volley, written for the members this app calls.
package com.android.volley;

public class Response {

    public interface Listener<T> {
        /** intermediate is always false: there is no cache. */
        void onResponse(boolean intermediate, T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
