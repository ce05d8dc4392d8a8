/*
 * Request typed with the bare JSONDeserializable interface instead of a concrete bean class.
 */
package com.bradevan.juyouhui.net.api;

import com.bradevan.juyouhui.net.JSONDeserializable;

/**
 * 不需要解析成对象的请求，调用方通过 getJSONContent 读取返回的数据。
 */
public class APISimpleRequest extends APIRequest<JSONDeserializable> {

    public APISimpleRequest(String url) {
        super(url, JSONDeserializable.class);
    }
}
