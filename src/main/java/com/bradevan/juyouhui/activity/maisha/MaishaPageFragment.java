/*
 * Builds a tabbed category browser: ten child fragments, one per category id, sit in a ViewPager,
 * and a PluginScrollView strip serves as the tabs. init runs preInit to create the fragments, then
 * initView to wire the tab strip and page listener, then loadData to attach the adapter, so the
 * fragment list must exist before loadData runs. A tab click selects a page by matching the tab's
 * title text, and a page change moves the tab highlight, which keeps the strip and the pager in
 * step.
 */
package com.bradevan.juyouhui.activity.maisha;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.activity.maisha.fenlei1.MaishaPageFragment1;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.MSCateBean;
import com.bradevan.juyouhui.ui.viewpagerindicator.CustomViewPager;
import com.bradevan.juyouhui.ui.viewpagescrollview.PluginScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaishaPageFragment extends BaseFragment {

    @Res(R.id.viewpagerLayout)
    private CustomViewPager viewPager;
    @Res(R.id.horizontalScrollView)
    private PluginScrollView mPluginScrollView;
    private List<BaseFragment> fragmentList;
    private MViewPageAdapter viewPagerAdapter;

    private int page = 1;
    private List<MSCateBean> data;
    /**
     * Parallel to titles: the page at index i is built for cids[i] and labelled titles[i], so both
     * arrays must keep the same length and order; for example, the tab at index 2 opens the
     * fragment built with cid 584.
     */
    private int[] cids = {1, 2, 584, 3, 585, 4, 586, 587, 5, 6};
    private String[] titles = {"服装配饰", "美容化妆", "家居家纺", "数码家电", "运动户外", "食品保健", "鞋靴箱包", "生活百货", "母婴玩具", "其他"};

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_maisha_page;
    }

    @Override
    public void onResume() {
        if (viewPager != null && viewPager.getAdapter() != null) {

        } else {
        }
        super.onResume();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        data = new ArrayList<MSCateBean>();

        preInit();
        initView();
        loadData();

    }

    public void initView() {

        viewPager.setCurrentItem(0);
        // A limit equal to the page count keeps every category page alive once it has been
        // created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(titles.length);
        mPluginScrollView.setViewPager(viewPager);
        mPluginScrollView.setTitles(titles);
        mPluginScrollView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view is cast to TextView and matched by its text; clicking "数码家电"
                // finds index 3 and scrolls to the page built with cid 3, while text that matches
                // no title selects nothing.
                TextView tv = (TextView) v;
                String title = tv.getText().toString();
                for (int i = 0; i < titles.length; i++) {
                    if (titles[i].equals(title)) {
                        viewPager.setCurrentItem(i, true);
                    }
                }
            }
        });

        postInit();
    }

    private void preInit() {

        fragmentList = new ArrayList<BaseFragment>();

        for (int i = 0; i < cids.length; i++) {
            BaseFragment fragment = new MaishaPageFragment1();
            Bundle bundle = new Bundle();
            // Each child fragment receives its category id in its arguments under the key cid.
            bundle.putInt("cid", cids[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
    }

    private void postInit() {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {

                // Moves the tab strip highlight to the page that was swiped to.
                mPluginScrollView.buttonSelected(position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void loadData() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        MViewPageAdapter adapter = new MViewPageAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    class MViewPageAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragmentsList = null;
        private Map<String, BaseFragment> historyMap;
        private FragmentManager fm;

        public MViewPageAdapter(FragmentManager fm, List<BaseFragment> fragmentsList) {
            super(fm);
            this.fm = fm;
            this.fragmentsList = fragmentsList;
            historyMap = new HashMap<String, BaseFragment>();
        }

        @Override
        public Fragment getItem(int position) {

            // The modulo maps any position onto the list; because getCount equals the list size,
            // every valid position returns fragmentsList.get(position) unchanged.
            return fragmentsList.get(position % fragmentsList.size());
        }

        @Override
        public int getCount() {

            return fragmentsList.size() == 0 ? 0 : fragmentsList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

}
