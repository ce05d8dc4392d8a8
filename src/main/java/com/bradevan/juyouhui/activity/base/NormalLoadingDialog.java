/*
 * Dialog that shows the normal progress layout in the loading_dialog style, set up entirely in its
 * constructor.
 */
package com.bradevan.juyouhui.activity.base;

import android.app.Dialog;
import android.content.Context;

import com.bradevan.juyouhui.R;

public class NormalLoadingDialog extends Dialog {

    private Context mContext;
    int state = -1;


    public NormalLoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.normal_progress_dialog);
        this.mContext = context;
    }
}
