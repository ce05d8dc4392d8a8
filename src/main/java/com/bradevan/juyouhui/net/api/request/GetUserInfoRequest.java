/*
 * Builds a GET request that sends the app token and parses the reply as PersonBean.
 * GetLoginRequest uses the same base URL but adds no token and updates the user profile; this
 * class does neither of the latter.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.model.PersonBean;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.util.FormatUtil;

public class GetUserInfoRequest extends APIRequest<PersonBean> {
    public static final String API = "https://open.shop-api.example/oauth/member_index";

    public GetUserInfoRequest() {
        super(API, PersonBean.class);
        addParameter(Params.TOKEN, MyApplication.getTokenString());

        // getMethod returns GET, so the URL always carries the token.
        if (getMethod() == Method.GET) {
            // The URL is fixed here, so parameters added after construction do not reach it.
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }

    public static final class Params {
        public static final String TOKEN = "token";
    }
}
