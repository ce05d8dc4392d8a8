// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the error codes in use.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** Reported by the stand-in dialog: nothing was heard, there is no microphone or service. */
    public static final int ERROR_NO_SPEECH = 1;

    private ErrorCode() {
    }
}
