/*
 * Runs a list screen whose loadData shows a non-cancelable progress dialog and appends to the
 * list. While the dialog is up, a CountDownTimer changes the dialog's bar colour on each tick, and
 * at the end it turns the same dialog into a success alert. In the same call, a Volley GET fetches
 * an HTML page. The raw text goes into a TextView, and the same HTML is rendered in a WebView.
 * bindView reuses one ItemViewHolder per item view through the view's tag.
 */
package com.bradevan.juyouhui.activity.mall;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseListFragmentActivity;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.common.viewholder.Res;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseListFragmentActivity<String> {
    private SweetAlertDialog dialog;
    private RequestQueue mRequestQueue;
    @Res(R.id.test_TV)
    private TextView testTV;
    @Res(R.id.test_web)
    private WebView testWeb;

    public TestActivity() {
        super(R.layout.item_test);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test;
    }

    @Override
    protected void loadData(int start, int end, long timestamp) {
        //进度对话框，倒计时期间依次切换进度条颜色
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(getResources().getString(R.string.profile_updating));
        // With cancelable off, the back key does not close the dialog while the timer runs.
        dialog.setCancelable(false);
        dialog.show();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
        }
        appendData(10, list, timestamp);
        // Ticks every 800 ms for 5600 ms in total. Each tick advances colorStep before the switch, so
        // starting from -1 the first tick shows colour 0.
        new CountDownTimer(800 * 7, 800) {
            public void onTick(long millisUntilFinished) {
                // colorStep is a field reset to -1 in onFinish, so every new run of the timer starts the
                // colour cycle again from the first case.
                colorStep++;
                // Steps 0 to 6 each pick a bar colour, and steps 2 and 6 use the same one. Any
                // step past 6 falls to default and leaves the last colour in place.
                switch (colorStep){
                    case 0 :
                        dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
                        break;
                    case 1 :
                        dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));
                        break;
                    case 2 :
                        dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    case 3 :
                        dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_20));
                        break;
                    case 4 :
                        dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_blue_grey_80));
                        break;
                    case 5 :
                        dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.warning_stroke_color));
                        break;
                    case 6 :
                        dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.success_stroke_color));
                        break;
                    default:
                        break;
                }
            }

            public void onFinish() {
                colorStep = -1;
                // The progress dialog is not dismissed here. It is switched in place to a success
                // alert with an OK button.
                dialog.setTitleText("Success!")
                        .setConfirmText("OK")
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
        }.start();
        // Each loadData call builds a new request queue.
        mRequestQueue = Volley.newRequestQueue(this);
        // Only a success listener is passed. The error listener is null, so a failed fetch changes
        // nothing on screen.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://m.kuaidi100.com/index_all.html?type=shentong&postid=220498248764",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(boolean isFromCache, String response) {
                        // The raw HTML is shown as plain text here and rendered as a page in the
                        // WebView just below.
                        testTV.setText(response);
                        testWeb.getSettings().setJavaScriptEnabled(true);
                        testWeb.setWebChromeClient(new WebChromeClient());
                        testWeb.setWebViewClient(new WebViewClient());
                        // With a null base URL, the page's relative links have no host to resolve
                        // against.
                        testWeb.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
                    }
                }, null);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Carries the colour step from one tick to the next across the timer's callbacks.
     */
    int colorStep = -1;

    @Override
    public void bindView(Context context, View itemView, String itemData, int position) {
        // The holder is stored as the view's tag, so a recycled item view skips the view lookup.
        ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();
        if (itemViewHolder == null) {
            itemViewHolder = new ItemViewHolder(itemView);
            itemView.setTag(itemViewHolder);
        }
        itemViewHolder.bindData(itemData);
    }

    private class ItemViewHolder extends AutomaticViewHolder {
        @Res(R.id.test_TV)
        private TextView tv;

        public ItemViewHolder(View root) {
            super(root);
        }

        void bindData(String item) {
            // A null item leaves whatever text the recycled view showed before.
            if (item != null) {
                tv.setText(item);
            }
        }
    }
}
