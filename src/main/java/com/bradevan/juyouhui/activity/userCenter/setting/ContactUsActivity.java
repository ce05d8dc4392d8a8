/*
 * A static screen showing the customer service phone, Weibo and WeChat details from its layout;
 * its only code is the back button that finishes it.
 */
package com.bradevan.juyouhui.activity.userCenter.setting;

import android.os.Bundle;
import android.view.View;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;

/**
 * 联系我们：客服电话、微博和微信
 */
public class ContactUsActivity extends BaseFragmentActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    public void back(View view) {
        finish();
    }
}
