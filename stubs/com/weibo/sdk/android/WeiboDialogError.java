// Stand-in for the Sina Weibo SDK (com.weibo.sdk.android): an error of the authorization page.
// The stand-in never opens that page, so it never raises one.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
}
