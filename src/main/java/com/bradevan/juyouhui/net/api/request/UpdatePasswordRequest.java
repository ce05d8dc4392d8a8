/*
 * Builds a POST request carrying the app token, the old password and the new password. It extends
 * APISimpleRequest, so no content class is named.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;

public class UpdatePasswordRequest extends APISimpleRequest {
    public static final String API = "https://open.shop-api.example/oauth/forget_mobile";

    public UpdatePasswordRequest( String oldPassword, String newPassword) {
        super(API);

        // add parameters to the request
        addParameter(Params.TOKEN, MyApplication.getTokenString());
        addParameter(Params.OLD_PASSWORD, oldPassword);
        addParameter(Params.NEW_PASSWORD, newPassword);

        // if it is a GET request, then put the parameters in the url
        if (getMethod() == Method.GET) {
            // This line does not run while getMethod returns POST, so the URL stays the bare API
            // constant and neither password is placed in it.
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        // The constructor reads this value; returning GET would put both passwords into the URL
        // query string.
        return Method.POST;
    }

    public static final class Params {
        public static final String TOKEN = "token";
        public static final String OLD_PASSWORD = "oldpassword";
        public static final String NEW_PASSWORD = "newpassword";
    }
}
