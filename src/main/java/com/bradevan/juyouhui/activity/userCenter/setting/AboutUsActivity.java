/*
 * Shows the app's version name, taken from the package manager, after the "版本 " label; everything
 * else comes from the layout.
 */
package com.bradevan.juyouhui.activity.userCenter.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.common.viewholder.Res;

/**
 * 关于我们：应用简介和当前版本
 */
public class AboutUsActivity extends BaseFragmentActivity {

    @Res(R.id.about_version)
    private TextView versionTV;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        try {
            // Looks up the app's own package; flags 0 asks for no extra data.
            versionTV.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If NameNotFoundException is thrown, the version line is left empty rather than the
            // screen failing.
            versionTV.setText("");
        }
    }

    public void back(View view) {
        finish();
    }
}
