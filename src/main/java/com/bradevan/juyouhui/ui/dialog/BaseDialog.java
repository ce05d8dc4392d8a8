/*
 * Builds a dialog with a title, a centred message and two equal-width buttons, all created in code
 * in the constructor, so the setters work whether they are called before or after show. onCreate
 * only attaches the prebuilt view tree. The setters write straight into the held views, and each
 * button runs only the listener the caller gives it; nothing here dismisses the dialog.
 */
package com.bradevan.juyouhui.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容加左右两个按钮的对话框，按钮的监听由调用方给出。
 */
public class BaseDialog extends Dialog {

    private final LinearLayout contentView;
    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public BaseDialog(Context context) {
        super(context);
        // Converts 16dp to pixels, truncated by the int cast; at density 2.0 the padding is 32px
        // on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        contentView.addView(titleView);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding, 0, padding);
        contentView.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        // Width 0 with weight 1 on both buttons splits the row evenly, whatever the label lengths.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        contentView.addView(buttons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 放到onCreate里，调用方先requestWindowFeature再show
        setContentView(contentView);
    }

    /**
     * Overridden without calling super, so the text goes only into the custom title view and not
     * into the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Calling again replaces both the label and the earlier listener.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }
}
