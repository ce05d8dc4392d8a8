// Stand-in for Volley, written for the members this app calls.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.IOException;

public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /** Decodes with the charset named in the reply's Content-Type, UTF-8 when none is named. */
    @Override
    protected String parse(byte[] data, String contentType) throws IOException {
        // Volley falls back to ISO-8859-1 instead.
        String charset = "UTF-8";
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    charset = pair[1].trim();
                }
            }
        }
        return new String(data, charset);
    }
}
