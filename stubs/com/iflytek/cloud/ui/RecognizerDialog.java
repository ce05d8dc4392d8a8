// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui): the dictation dialog. There is no
// microphone or speech service, so showing it hears nothing: once the caller's own code has run,
// it reports a "no speech" error to its listener and never a result.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final RecognizerDialogListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH, "没有听到说话（语音服务不可用）"));
            }
        });
    }
}
