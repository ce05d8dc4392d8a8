// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a recognizer with no engine behind it;
// the app only configures it, and its parameters go nowhere.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public void setParameter(String key, String value) {
    }
}
