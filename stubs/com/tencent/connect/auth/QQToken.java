// Stand-in for the Tencent QQ Connect SDK (com.tencent.connect.auth): the session handle that
// Tencent.getQQToken gives to UserInfo. The stand-in UserInfo never reads it.
package com.tencent.connect.auth;

public class QQToken {
}
