/*
 * Builds a GET request for category data parsed as GetClassifyBeanContent. It merges the app token
 * with whatever parameters the caller passes in.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.content.GetClassifyBeanContent;
import com.bradevan.juyouhui.util.FormatUtil;

import java.util.Map;

public class GetHomeClassifyBeanRequest extends APICollectionRequest<GetClassifyBeanContent> {
    public static final String API = "https://open.shop-api.example/oauth/goods_category";

    public GetHomeClassifyBeanRequest(Map<String, String> params) {
        super(API, GetClassifyBeanContent.class);
        addParameter(Params.TOKEN, MyApplication.getTokenString());

        // Caller entries are added after the token, in the map's iteration order. params must not
        // be null, or the loop throws NullPointerException. What a duplicate "token" key does
        // depends on addParameter.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addParameter(entry.getKey(), entry.getValue());
        }

        // The query string is built once, after every entry has been added.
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
