// Stand-in for Volley, written for the members this app calls.
package com.android.volley;

public class TimeoutError extends VolleyError {

    public TimeoutError(Throwable cause) {
        super(null, cause);
    }
}
