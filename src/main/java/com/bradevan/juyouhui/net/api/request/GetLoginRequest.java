/*
 * Requests member data parsed as LoginBean. On a successful response it stores that data in the
 * user profile before the normal response handling runs.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.model.LoginBean;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.util.UserProfileUtils;

public class GetLoginRequest extends APIRequest<LoginBean> {
    public static final String API = "https://open.shop-api.example/oauth/member_index";

    public GetLoginRequest() {
        super(API, LoginBean.class);
    }

    // override onResponse
    @Override
    public void onResponse(APIResponse<LoginBean> response) {
        // The profile is updated only for a non-null, successful response, and before
        // super.onResponse, so whatever the superclass triggers runs after the update.
        if( response != null && response.isSuccess() ) {
            UserProfileUtils.getInstance().updateProfile(response.getContentObject());
        }

        // call super
        super.onResponse(response);
    }

    public static final class Params {
    }

}
