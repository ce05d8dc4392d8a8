/*
 * Builds a GET request that sends only the app token. The reply's "data" array is parsed through
 * GetCartMallContent.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.content.GetCartMallContent;
import com.bradevan.juyouhui.util.FormatUtil;

public class GetMallCartListRequest extends APICollectionRequest<GetCartMallContent>{
    public static final String API = "https://open.shop-api.example/oauth/cart_list";

    public GetMallCartListRequest() {
        super(API, GetCartMallContent.class);

        addParameter(Params.TOKEN, MyApplication.getTokenString());

        // getMethod returns GET, so the token always goes into the URL.
        if (getMethod() == Method.GET) {
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        // The constructor reads this value, so returning GET is what places the token in the URL.
        return Method.GET;
    }

    public static final class Params {
        public static final String TOKEN = "token";
        public static final String PAGE = "page";
    }
}
