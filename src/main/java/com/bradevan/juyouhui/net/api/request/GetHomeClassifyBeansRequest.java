/*
 * Requests category data with only the app token and parses it as GetClassifyBeansContent, the
 * one-entry-per-category array form. GetHomeClassifyBeanRequest builds the flattened child list
 * instead.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.content.GetClassifyBeansContent;
import com.bradevan.juyouhui.util.FormatUtil;

public class GetHomeClassifyBeansRequest extends APICollectionRequest<GetClassifyBeansContent> {
    public static final String API = "https://open.shop-api.example/oauth/goods_category";

    public GetHomeClassifyBeansRequest() {
        // Shares its base URL with GetHomeClassifyBeanRequest; the two differ only in content
        // class and in taking no extra parameters.
        super(API, GetClassifyBeansContent.class);
        addParameter(Params.TOKEN, MyApplication.getTokenString());

        // getMethod returns GET, so the URL always carries the token.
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
