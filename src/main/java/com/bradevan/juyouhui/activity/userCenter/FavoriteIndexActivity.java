/*
 * Shows the user's favorites as three tabs, with one fragment at a time in the real_tab_content
 * container. initData builds the J page first and adds it as the current page. It also removes any
 * pages the fragment manager restored. After that, each tab change goes through childOnclick,
 * which creates the M or plain page on first use and calls switchFragmentContent.
 * switchFragmentContent hides the old page and then adds or shows the new one. mCurrentFragment is
 * the state these steps share, and it must always name the page on screen, because the next switch
 * hides whatever it holds.
 */
package com.bradevan.juyouhui.activity.userCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.userCenter.fragment.JShoucangFragment;
import com.bradevan.juyouhui.activity.userCenter.fragment.MShoucangFragment;
import com.bradevan.juyouhui.activity.userCenter.fragment.ShoucangFragment;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.util.LogUtil;

/**
 * 我的收藏
 *
 */

public class FavoriteIndexActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final static String TAG = "FavoriteIndexActivity";


    @Res(R.id.tab)
    private RadioGroup rg_tab;

    @Res(R.id.m_shoucang)
    private RadioButton mshoucangRadioButton;

    @Res(R.id.shoucang)
    private RadioButton shoucangRadioButton;

    @Res(R.id.j_shoucang)
    private RadioButton jshoucangRadioButton;

    private JShoucangFragment jShoucangFragment;

    private MShoucangFragment mShoucangFragment;

    private ShoucangFragment shoucangFragment;

    /**
     * Page now on screen. initData sets it, and childOnclick updates it after every switch.
     */
    private Fragment mCurrentFragment = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_favorite;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        initView();

        initData();

    }

    /**
     * 返回
     * @param view
     */
    public void back(View view){
        finish();
    }

    private void initView(){
        // The J tab is checked before the listener is attached, so this first check triggers no
        // switch while jShoucangFragment is still null; initData only creates it after initView
        // returns.
        jshoucangRadioButton.setChecked(true);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.d(TAG,"checkedid---------" + checkedId);
                childOnclick(checkedId);
            }
        });
    }

    private void childOnclick(int checkedId){
        Fragment to;
        // The M and plain pages are built on their first selection and then reused, so each page
        // keeps its state across tab changes.
        if (checkedId == R.id.m_shoucang) {
            if (mShoucangFragment == null) {
                mShoucangFragment = MShoucangFragment.newInstance(this);
            }
            to = mShoucangFragment;
        } else if (checkedId == R.id.shoucang) {
            if (shoucangFragment == null) {
                shoucangFragment = ShoucangFragment.newInstance(this);
            }
            to = shoucangFragment;
        } else {
            // This branch covers the J tab and any other id, and it depends on initData having
            // already created jShoucangFragment.
            to = jShoucangFragment;
        }
        switchFragmentContent(mCurrentFragment, to);
        // Updated only after the switch, so the next switch hides this page.
        mCurrentFragment = to;
    }

    private void initData(){

        jShoucangFragment = JShoucangFragment.newInstance(this);
        mCurrentFragment = jShoucangFragment;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.getFragments() != null) {
            // A recreated screen drops the pages the system restored; the new ones take their place.
            for (Fragment restored : fm.getFragments()) {
                if (restored != null) {
                    ft.remove(restored);
                }
            }
        }
        // The J page is added, not shown, because it is the first fragment in the container.
        ft.add(R.id.real_tab_content, mCurrentFragment);
        ft.commit();
    }

    public void switchFragmentContent(Fragment from, Fragment to) {

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // A page is added to the container once; later switches only hide and show it, so it is
        // not rebuilt.
        if (!to.isAdded()) {
            ft.hide(from).add(R.id.real_tab_content, to).commit();
        } else {
            ft.hide(from).show(to).commit();
        }

    }

    @Override
    public void onClick(View v) {


    }
}
