// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth): the error of a QQ call. The app
// reads nothing from it, so the stand-in's errors carry no detail.
package com.tencent.tauth;

public class UiError {
}
