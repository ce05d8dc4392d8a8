// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth): the callbacks of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
