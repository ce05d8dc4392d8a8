// Stand-in for Volley, written for the members this app calls.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        // The context is ignored here, while Volley uses it for the disk cache directory.
        return new RequestQueue();
    }
}
