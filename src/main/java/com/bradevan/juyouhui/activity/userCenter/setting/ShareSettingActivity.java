/*
 * Shows whether a Sina or a Tencent share account is stored and lets the user remove one by
 * tapping its row. showAccounts reads the share table on every onResume and sets two flags.
 * onClick reads those flags, so a tap only acts on an account that was present at the last
 * refresh. After a delete, the list is refreshed again.
 */
package com.bradevan.juyouhui.activity.userCenter.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.store.DatabaseManager;
import com.bradevan.juyouhui.util.ToastUtil;
import com.bradevan.juyouhui.weibo.User;

/**
 * 分享设置：分享时绑定的微博账号（share 表，1 新浪微博，2 腾讯微博），点击已绑定的解除绑定
 */
public class ShareSettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Res(R.id.share_sina)
    private RelativeLayout sinaLayout;

    @Res(R.id.share_sina_state)
    private TextView sinaStateTV;

    @Res(R.id.share_tencent)
    private RelativeLayout tencentLayout;

    @Res(R.id.share_tencent_state)
    private TextView tencentStateTV;

    private DatabaseManager databaseManager;
    /**
     * Set only by showAccounts and read only by onClick.
     */
    private boolean sinaBound;
    private boolean tencentBound;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_share_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        databaseManager = new DatabaseManager(this);
        sinaLayout.setOnClickListener(this);
        tencentLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume makes accounts added on other screens, such as during
        // sharing, show up here.
        super.onResume();
        showAccounts();
    }

    private void showAccounts() {
        sinaBound = false;
        tencentBound = false;
        // Rows with types other than 1 or 2 are ignored. Several rows of the same type still set
        // just one flag.
        for (User user : databaseManager.getShareUser()) {
            if (user.getType() == 1) {
                sinaBound = true;
            } else if (user.getType() == 2) {
                tencentBound = true;
            }
        }
        sinaStateTV.setText(sinaBound ? R.string.share_bound : R.string.share_unbound);
        tencentStateTV.setText(tencentBound ? R.string.share_bound : R.string.share_unbound);
    }

    @Override
    public void onClick(View v) {
        // Any view other than sinaLayout is treated as the Tencent row.
        boolean bound = v == sinaLayout ? sinaBound : tencentBound;
        // Tapping a row that is not bound does nothing.
        if (bound) {
            databaseManager.deleteShareUser(v == sinaLayout ? 1 : 2);
            ToastUtil.show(this, getString(R.string.share_unbind_success));
            showAccounts();
        }
    }

    public void back(View view) {
        finish();
    }
}
