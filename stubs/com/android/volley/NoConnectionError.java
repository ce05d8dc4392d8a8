// Stand-in for Volley, written for the members this app calls.
package com.android.volley;

public class NoConnectionError extends NetworkError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
