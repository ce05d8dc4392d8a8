/*
 * List request that adds start, end and page as parameters through setPageOptions, which returns
 * the same request so calls can be chained.
 */
package com.bradevan.juyouhui.net.api;

import com.bradevan.juyouhui.net.JSONDeserializable;

/**
 * 列表请求：除了普通参数外还带分页参数。
 */
public class APICollectionRequest<T extends JSONDeserializable> extends APIRequest<T> {

    public APICollectionRequest(String url, Class<T> cls) {
        super(url, cls);
    }

    /**
     * All three values are added as given; the page number is not used to derive start or end.
     */
    public APICollectionRequest<T> setPageOptions(int start, int end, int page) {
        addParameter(Params.START, start);
        addParameter(Params.END, end);
        addParameter(Params.PAGE, page);
        return this;
    }

    public static final class Params {
        public static final String START = "start";
        public static final String END = "end";
        public static final String PAGE = "page";
    }
}
