// Stand-in for Volley, written for the members this app calls.
package com.android.volley;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse networkResponse, Throwable cause) {
        super(cause);
        this.networkResponse = networkResponse;
    }
}
