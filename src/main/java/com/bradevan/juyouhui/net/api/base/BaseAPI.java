/*
 * Defines the base URL prefixes that endpoint constants extend with path names.
 */
package com.bradevan.juyouhui.net.api.base;

public class BaseAPI {
    public static final String BASE_URL_OAUTH_API = "https://open.shop.example/oauth/";

    public static final String BASE_URL_CELL_API = "http://api.shop.example/call/";
}
