package com.bradevan.juyouhui.activity.share;

import android.app.Activity;

/**
 * 第三方分享（在分享那部分接入）
 */
public class ThirdPartShareActivity extends Activity {
}
