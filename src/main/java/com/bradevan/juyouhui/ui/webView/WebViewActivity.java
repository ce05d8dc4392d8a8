/*
 * Shows a page in a WebView under a title bar, reading the URL and title from the intent extras
 * that openLink writes. Both openLink overloads start this same activity.
 */
package com.bradevan.juyouhui.ui.webView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradevan.juyouhui.R;

/**
 * 网页界面：标题栏加一个 WebView，打开 extra 里的 link。
 */
public class WebViewActivity extends Activity {

    public static void openLink(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // These keys must match the getStringExtra keys read in onCreate.
        intent.putExtra("title", title);
        intent.putExtra("link", url);
        context.startActivity(intent);
    }

    /**
     * 带分享信息的打开方式，分享链接和描述只在页面内分享时使用
     */
    public static void openLink(Context context, String url, String title, String shareLink, String description) {
        openLink(context, url, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.webview_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    /**
     * Takes a View so it can serve as a layout click handler; it only closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
