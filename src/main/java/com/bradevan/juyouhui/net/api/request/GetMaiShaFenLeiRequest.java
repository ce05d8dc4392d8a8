/*
 * Builds a GET request that merges the app token with caller-given parameters. The reply is parsed
 * as GetMSIndexBeanContent with its category, mall and list arrays.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.content.GetMSIndexBeanContent;
import com.bradevan.juyouhui.util.FormatUtil;

import java.util.Map;

public class GetMaiShaFenLeiRequest extends APICollectionRequest<GetMSIndexBeanContent> {
    public static final String API = "https://open.shop-api.example/oauth/ms_list";

    public GetMaiShaFenLeiRequest(Map<String, String> params) {
        super(API, GetMSIndexBeanContent.class);
        addParameter(Params.TOKEN, MyApplication.getTokenString());

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each key and value is written to standard output before it is added.
            System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());

            // params must not be null; its entries follow the token, in the map's iteration order.
            addParameter(entry.getKey(), entry.getValue());
        }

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
        /**
         * The constructor itself adds only TOKEN, so a caller can supply a page value by using
         * this constant as a key in params.
         */
        public static final String PAGE = "page";
    }
}
