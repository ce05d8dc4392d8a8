// Stand-in for Volley, written for the members this app calls.
package com.android.volley;

/** Declared by Request.getParams/getHeaders; nothing here raises it. */
public class AuthFailureError extends VolleyError {

    private AuthFailureError() {
        super(null, null);
    }
}
