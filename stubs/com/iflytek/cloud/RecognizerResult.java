// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a recognition result. The stand-in
// recognizes nothing, so it never makes one.
package com.iflytek.cloud;

public abstract class RecognizerResult {
    public abstract String getResultString();
}
