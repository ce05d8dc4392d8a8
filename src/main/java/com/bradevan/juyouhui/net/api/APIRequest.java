/*
 * Collects everything one API call needs: the target URL, the class its JSON result is parsed
 * into, a delegate, headers and form parameters. The add methods return the request itself, so
 * calls can be chained, and numeric or boolean values are turned into strings by FormatUtil before
 * being stored. The cache flags are plain values for the code that sends the request.
 * createResponse builds the matching APIResponse, whose content is made by instantiating the
 * result class and deserializing the server JSON into it.
 */
package com.bradevan.juyouhui.net.api;

import com.android.volley.Request;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.util.FormatUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APIRequest<T extends JSONDeserializable> {

    private String url;
    private Class<T> cls;
    private APIDelegate<T> delegate;
    /**
     * Keyed by name, so adding an existing key replaces the earlier value instead of sending it
     * twice.
     */
    private Map<String, String> parameters = new HashMap<String, String>();
    private static final String TAG = APIRequest.class.getSimpleName();
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Starts true, so requests opt out of the Volley cache explicitly.
     */
    private boolean shouldCache = true; // volley cache
    private boolean alwaysInformCache; // send always to volley


    /**
     * 请求方式的常量（GET、POST），供子类的 getMethod 使用
     */
    public interface Method extends Request.Method {
    }

    /**
     * Defaults to POST; subclasses may override to return another Method constant.
     */
    public int getMethod() {
        return Request.Method.POST;
    }

    // specify the url and the class type of data to be parsed
    public APIRequest(String url, Class<T> cls) {
        this.url = url;
        this.cls = cls;
    }

    public void setAlwaysInformCache(boolean alwaysInformCache) {
        this.alwaysInformCache = alwaysInformCache;
    }

    public boolean alwaysInformCache() {
        return this.alwaysInformCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public boolean shouldCache() {
        return this.shouldCache;
    }

    // get the request url
    public String getURL() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDelegate(APIDelegate<T> delegate) {
        this.delegate = delegate;
    }

    public APIDelegate<T> getDelegate() {
        return this.delegate;
    }

    // get the custom header info
    public Map<String, String> getHeaders() {
        // Returns the live map, so changes made by the caller go straight into this request.
        return headers;
    }

    // add headers parameters
    public APIRequest<T> addHeaders(Map<String, String> headers) {
        // Copies each entry into this request, replacing any header with the same key; a null map
        // throws NullPointerException.
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            this.headers.put(key, value);
        }
        return this;
    }

    // add single header parameter
    public APIRequest<T> addHeaders(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    // add boolean header parameter
    public APIRequest<T> addHeaders(String key, boolean value) {
        // Converted to a string and routed through the String overload, so the same
        // replace-on-duplicate rule applies to all typed variants.
        addHeaders(key, FormatUtil.BooleanFormatter.formatInvariant(value));
        return this;
    }

    // add integer header parameter
    public APIRequest<T> addHeaders(String key, int value) {
        addHeaders(key, FormatUtil.IntegerFormatter.formatInvariant(value));
        return this;
    }

    // add long header parameter
    public APIRequest<T> addHeaders(String key, long value) {
        // long values share the integer formatter with int.
        addHeaders(key, FormatUtil.IntegerFormatter.formatInvariant(value));
        return this;
    }

    // add double header parameter
    public APIRequest<T> addHeaders(String key, double value) {
        addHeaders(key, FormatUtil.DoubleFormatter.formatInvariant(value));
        return this;
    }


    /**
     * The live map, like getHeaders, not a copy.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public APIRequest<T> addParameters(Map<String, String> parameters) {
        for (String key : parameters.keySet()) {
            String value = parameters.get(key);
            this.parameters.put(key, value);
        }
        return this;
    }

    public APIRequest<T> addParameter(String key, String value) {
        this.parameters.put(key, value);
        return this;
    }

    public APIRequest<T> addParameter(String key, boolean value) {
        addParameter(key, FormatUtil.BooleanFormatter.formatInvariant(value));
        return this;
    }

    public APIRequest<T> addParameter(String key, int value) {
        addParameter(key, FormatUtil.IntegerFormatter.formatInvariant(value));
        return this;
    }

    public APIRequest<T> addParameter(String key, long value) {
        addParameter(key, FormatUtil.IntegerFormatter.formatInvariant(value));
        return this;
    }

    public APIRequest<T> addParameter(String key, double value) {
        addParameter(key, FormatUtil.DoubleFormatter.formatInvariant(value));
        return this;
    }

    /**
     * subclasses should override this function
     */
    public void onResponse(APIResponse<T> response) {

    }

    // create a response
    public APIResponse<T> createResponse() {
        // The anonymous subclass captures this request's cls, so each response parses into the
        // type the request was created with.
        return new APIResponse<T>(this) {
            @Override
            protected Object buildContent(JSONObject object) throws JSONException {

                T content = null;
                try {
                    // Needs a no-argument constructor on cls; any failure in instantiation or
                    // deserialize is swallowed and yields null content rather than an exception.
                    content = cls.newInstance();
                    content.deserialize(object);
                } catch (Exception e) {
                    content = null;
                }
                return content;
            }
        };
    }

}
