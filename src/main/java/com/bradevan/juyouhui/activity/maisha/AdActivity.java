package com.bradevan.juyouhui.activity.maisha;

import com.bradevan.juyouhui.ui.webView.WebViewActivity;

/**
 * 商城页面：以网页打开 extra 里的 link（标题为 title）。
 */
public class AdActivity extends WebViewActivity {
}
