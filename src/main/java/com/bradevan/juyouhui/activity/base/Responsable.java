package com.bradevan.juyouhui.activity.base;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIResponse;

public interface Responsable {
    /**
     * Returns a boolean for a failed response, as the overriding activities do.
     */
    boolean requestFailed(APIResponse<? extends JSONDeserializable> response);
}
