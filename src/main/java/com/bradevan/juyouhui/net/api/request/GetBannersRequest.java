/*
 * Defines a GET request whose only parameter is the app token. Its response content is parsed as
 * GetBannersContent.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.content.GetBannersContent;
import com.bradevan.juyouhui.util.FormatUtil;

public class GetBannersRequest extends APIRequest<GetBannersContent> {
    public static final String API = "https://open.shop-api.example/oauth/index";

    public GetBannersRequest() {
        // The class object passed here matches the type argument, so the request's content comes
        // back as a GetBannersContent.
        super(API, GetBannersContent.class);
        addParameter(Params.TOKEN, MyApplication.getTokenString());

        // getMethod returns GET, so the token is always placed in the URL.
        if (getMethod() == Method.GET) {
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
