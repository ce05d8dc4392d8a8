/*
 * Builds a GET request that carries the app token and a mobile number in its query string. It
 * extends APISimpleRequest, so no content class is named.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;

public class ForgotPassword1Request extends APISimpleRequest {
    public static final String API = "https://open.shop-api.example/oauth/forget_mobile";

    public ForgotPassword1Request(String mobile) {
        super(API);

        // add parameters to the request
        addParameter(Params.TOKEN, MyApplication.getTokenString());
        addParameter(Params.MOBILE, mobile);

        // if it is a GET request, then put the parameters in the url
        if (getMethod() == Method.GET) {
            // getParameters is read after both addParameter calls, so both values appear in the
            // query string; a parameter added later would not change this URL.
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        // The constructor calls this method, so the value returned here decides whether the
        // parameters are placed in the URL.
        return Method.GET;
    }

    public static final class Params {
        public static final String TOKEN = "token";
        public static final String MOBILE = "mobile";
    }
}
