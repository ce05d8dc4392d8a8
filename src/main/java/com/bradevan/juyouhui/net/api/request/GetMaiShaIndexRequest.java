/*
 * Builds a paged GET request that sends the app token and a page number. The reply's "mslist"
 * array is parsed through GetSHMsBeansContent.
 */
package com.bradevan.juyouhui.net.api.request;

import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.content.GetSHMsBeansContent;
import com.bradevan.juyouhui.util.FormatUtil;

public class GetMaiShaIndexRequest extends APICollectionRequest<GetSHMsBeansContent> {
    public static final String API = "https://open.shop-api.example/oauth/ms_index";

    public GetMaiShaIndexRequest(int page) {
        super(API, GetSHMsBeansContent.class);
        addParameter(Params.TOKEN, MyApplication.getTokenString());
        // page is passed as an int, and addParameter and createParameterUrl decide how it is
        // written into the query string.
        addParameter(Params.PAGE, page);

        // getMethod returns GET, so both the token and the page number go into the URL.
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
        public static final String PAGE = "page";
    }
}
