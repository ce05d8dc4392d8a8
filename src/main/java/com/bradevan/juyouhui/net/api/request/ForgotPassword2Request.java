/*
 * Sends the app token, a mobile number and a code as a GET query string. The nested Params class
 * holds the wire names of the three parameters.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;

public class ForgotPassword2Request extends APISimpleRequest {
    public static final String API = "https://open.shop-api.example/oauth/forget_check_code";

    public ForgotPassword2Request(String mobile, String code) {
        super(API);

        // add parameters to the request
        addParameter(Params.TOKEN, MyApplication.getTokenString());
        addParameter(Params.MOBILE, mobile);
        // All three parameters must be added before the URL is built below, since the query string
        // is taken from getParameters only once.
        addParameter(Params.CODE, code);

        // if it is a GET request, then put the parameters in the url
        if (getMethod() == Method.GET) {
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        // The constructor consults this override, so returning GET is what puts the mobile number
        // and code into the URL.
        return Method.GET;
    }

    public static final class Params {
        public static final String TOKEN = "token";
        public static final String MOBILE = "mobile";
        public static final String CODE = "code";
    }
}
