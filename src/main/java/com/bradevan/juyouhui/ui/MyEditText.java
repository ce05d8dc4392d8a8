/*
 * EditText subclass with only the constructor that XML inflation uses.
 */
package com.bradevan.juyouhui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 布局里用的输入框。
 */
public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
