/*
 * Callback through which a finished APIResponse is handed back to callers.
 */
package com.bradevan.juyouhui.net.api;

import com.bradevan.juyouhui.net.JSONDeserializable;

public interface APIDelegate<T extends JSONDeserializable> {
    void onResponse(APIResponse<T> response);
}
