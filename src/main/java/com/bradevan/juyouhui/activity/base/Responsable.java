package com.bradevan.juyouhui.activity.base;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIResponse;

public interface Responsable {
    /**
     * Called for a failed response; returns true when it has been handled.
     */
    boolean requestFailed(APIResponse<? extends JSONDeserializable> response);
}
