/*
 * Hosts the bottom tab bar. Each button in TAB_IDS maps, by index, to the fragment class at the
 * same index in TAB_PAGES. Checking a tab attaches that page and detaches the others. Pages are
 * created on first selection and kept in pages for reuse. The activity also keeps a static
 * reference to itself, set in init, and forwards each touch event to the listeners the current
 * page registers.
 */
package com.bradevan.juyouhui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.home.HomePageFragment;
import com.bradevan.juyouhui.activity.home.juyouhui2.JyhIndexFragment;
import com.bradevan.juyouhui.activity.maisha.MaishaPageFragment;
import com.bradevan.juyouhui.activity.maisha.MaishaPageFragmentJingXuan;
import com.bradevan.juyouhui.activity.mall.MallPageFragment;
import com.bradevan.juyouhui.activity.userCenter.MinePageFragment;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部标签栏，每个标签对应一个页面。
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Must keep the same length and order as TAB_PAGES, since index i of one matches index i of
     * the other.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_jyh, R.id.tab_jingxuan, R.id.tab_maisha, R.id.tab_mall,
            R.id.tab_mine};
    private static final Class<?>[] TAB_PAGES = {HomePageFragment.class, JyhIndexFragment.class,
            MaishaPageFragmentJingXuan.class, MaishaPageFragment.class, MallPageFragment.class, MinePageFragment.class};

    /**
     * Set in init and never cleared here, so it points at the most recent MainActivity to run
     * init.
     */
    private static MainActivity instance;

    @Res(R.id.main_tabs)
    private RadioGroup tabs;
    @Res(R.id.tab_home)
    private RadioButton homeTab;

    private Fragment[] pages = new Fragment[TAB_IDS.length];
    private List<MyTouchListener> touchListeners = new ArrayList<MyTouchListener>();

    public interface MyTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = this;
        MyApplication.getInstance().addActivity(this);
        tabs.setOnCheckedChangeListener(this);
        // Called after the listener is attached, so this first check opens the home page through
        // onCheckedChanged.
        homeTab.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The page shown registers its touch listener again when its view is made.
        touchListeners.clear();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                if (pages[i] == null) {
                    // Added to the container only once; later selections reattach the same
                    // instance, which keeps its state.
                    pages[i] = Fragment.instantiate(this, TAB_PAGES[i].getName());
                    transaction.add(R.id.main_content, pages[i]);
                }
                transaction.attach(pages[i]);
            } else if (pages[i] != null) {
                // A detached page is not resumed with this screen (我的 would open login over 首页).
                transaction.detach(pages[i]);
            }
        }
        // 去购物 and logout switch the tab while this screen is stopped under theirs.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 顶部搜索框：打开搜索页
     */
    public void search(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * 回到首页标签
     */
    public void homePerformClick() {
        // performClick checks the tab, which triggers onCheckedChanged just as a user tap would.
        homeTab.performClick();
    }

    /**
     * 聚优惠标签的布局与 JyhIndexActivity 共用，其按钮的 onClick 送到这里：搜索交给聚优惠页面，返回回到首页标签
     */
    public void qrcode_scan(View view) {
        // Forwards the click only if the jyh page has been created; before that, the click does
        // nothing.
        for (Fragment page : pages) {
            if (page instanceof JyhIndexFragment) {
                ((JyhIndexFragment) page).qrcode_scan(view);
            }
        }
    }

    public void back(View view) {
        homePerformClick();
    }

    public void registerTouchListener(MyTouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyTouchListener listener : touchListeners) {
            // Return values are ignored, so listeners can only observe events and cannot stop them
            // reaching the views.
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
