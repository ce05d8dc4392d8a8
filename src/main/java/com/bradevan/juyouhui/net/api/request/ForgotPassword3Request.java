package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;

/**
 * Third step of the forgot-password flow: sends the mobile number, code, type and new password.
 */
public class ForgotPassword3Request extends APISimpleRequest {
    public static final String API = "https://open.shop-api.example/oauth/forget_password";

    public ForgotPassword3Request(String mobile, String code, String type, String password) {
        super(API);

        // add parameters to the request
        addParameter(Params.TOKEN, MyApplication.getTokenString());
        addParameter(Params.MOBILE, mobile);
        addParameter(Params.CODE, code);
        addParameter(Params.TYPE, type);
        addParameter(Params.PASSWORD, password);

        // if it is a GET request, then put the parameters in the url
        if (getMethod() == Method.GET) {
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        // Changing this to GET would move every parameter, the password included, into the URL.
        return Method.POST;
    }

    public static final class Params {
        public static final String TOKEN = "token";
        public static final String MOBILE = "mobile";
        public static final String CODE = "code";
        public static final String TYPE = "type";
        public static final String PASSWORD = "password";
    }
}
