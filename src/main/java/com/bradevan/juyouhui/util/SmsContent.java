/*
 * Reacts to change notifications from the SMS store by reading the newest inbox message and
 * copying its first run of digits into the given EditText. Nothing happens until the observer is
 * registered with a ContentResolver. onChange then runs on the Handler passed to the constructor,
 * which must belong to the main thread for the setText call to be valid.
 */
package com.bradevan.juyouhui.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库（content://sms/），把最新一条收件短信里的验证码填进输入框
 */
public class SmsContent extends ContentObserver {
    // 4~8 位连续数字视为验证码
    private static final Pattern CODE = Pattern.compile("\\d{4,8}");

    private Activity activity;
    private EditText codeET;

    public SmsContent(Activity activity, Handler handler, EditText codeET) {
        super(handler);
        this.activity = activity;
        this.codeET = codeET;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        try {
            // Rows are sorted by date descending, so the first row is the newest message.
            if (cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                // A null body is matched as empty text and finds nothing; find takes the first
                // match, so a 10-digit run yields its first 8 digits.
                Matcher m = CODE.matcher(body == null ? "" : body);
                if (m.find()) {
                    codeET.setText(m.group());
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading the row throws.
            cursor.close();
        }
    }
}
