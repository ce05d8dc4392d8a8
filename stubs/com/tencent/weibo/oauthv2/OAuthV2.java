// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.oauthv2): the OAuth 2 credentials. The
// stand-in TAPI never reads them.
package com.tencent.weibo.oauthv2;

public class OAuthV2 {
}
