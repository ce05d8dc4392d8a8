// Stand-in for Volley, written for the members this app calls.
package com.android.volley;

public class NetworkError extends VolleyError {

    public NetworkError(Throwable cause) {
        super(null, cause);
    }
}
