/*
 * Button with a one-minute resend countdown. msgSend saves the label, disables the button and
 * starts a runnable that reposts itself each second.
 */
package com.bradevan.juyouhui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：msgSend后不可点，显示“60秒后重发”每秒减一，到0恢复原文字。
 */
public class VerifyCodeButton extends Button {

    private static final int SECONDS = 60;
    private CharSequence text;
    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting at 60, the label counts from 60 down to 1. The next tick, 60 seconds after
            // the start, restores the saved label and re-enables the button.
            if (seconds > 0) {
                setText(seconds + "秒后重发");
                seconds--;
                postDelayed(this, 1000);
            } else {
                setText(text);
                setEnabled(true);
            }
        }
    };

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 验证码已请求，开始倒计时 */
    public void msgSend() {
        text = getText();
        seconds = SECONDS;
        setEnabled(false);
        tick.run();
    }
}
