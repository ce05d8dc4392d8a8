/*
 * Shows the disclaimer from its layout; it has no data of its own, and back closes the screen.
 */
package com.bradevan.juyouhui.activity.userCenter.setting;

import android.os.Bundle;
import android.view.View;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;

/**
 * 免责声明
 */
public class StatementActivity extends BaseFragmentActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_statement;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    public void back(View view) {
        finish();
    }
}
