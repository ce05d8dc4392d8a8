// Stand-in for Volley, written for the members this app calls.
package com.android.volley;

public class ServerError extends VolleyError {

    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse, null);
    }
}
