// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): there is no speech service here, so
// setting it up does nothing.
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {

    private SpeechUtility() {
    }

    public static void createUtility(Context context, String params) {
    }
}
