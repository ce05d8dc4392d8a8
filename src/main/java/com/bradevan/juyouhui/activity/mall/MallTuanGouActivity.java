/*
 * Group-buy screen: a list whose header holds a banner carousel. Rows come from loadData(start,
 * end, timestamp) and are bound through an ItemViewHolder cached in each row's tag. A guarded
 * banner request builds a BannerAdapter on a CustomViewPager, and a SlideRunnable posted on a
 * Handler advances it every DURATION ms between onResume and onPause. The banner reply uses the
 * pager, indicator and Volley queue created in initListView.
 */
package com.bradevan.juyouhui.activity.mall;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseListFragmentActivity;
import com.bradevan.juyouhui.adapter.BannerAdapter;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.content.GetBannersContent;
import com.bradevan.juyouhui.net.api.request.GetBannersRequest;
import com.bradevan.juyouhui.ui.listView.XListView;
import com.bradevan.juyouhui.ui.viewpagerindicator.CirclePageIndicator;
import com.bradevan.juyouhui.ui.viewpagerindicator.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

//商城团购
public class MallTuanGouActivity extends BaseListFragmentActivity<String> implements XListView.IXListViewListener {

    private String url = "https://api.shop.example/oauth/index";
    private View headerView;
    private CustomViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Milliseconds between automatic banner advances, and the delay before the first one.
     */
    private static final int DURATION = 5000;
    /**
     * Set while a banner request is pending. It is cleared by the reply or by onRequestFailed.
     */
    private boolean isLoading;
    private Handler handler = new Handler();
    private SlideRunnable slideRunnable;
    private ArrayAdapter<String> adapter;
    private int page = 1;
    /**
     * Created in initListView and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;     //广告图片

    public MallTuanGouActivity() {
        // Passes the row layout id to the list base class.
        super(R.layout.item_mall_tuan_list);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mall_tuan_gou;
    }

    @Override
    protected void initListView(ListView listView) {
        // Base setup runs first, then the header is added. The pager and indicator are looked up
        // inside the header, not the activity layout.
        super.initListView(listView);
        // Inflated with a null parent, so the header root's layout_ attributes are not applied
        // from a parent.
        headerView = getLayoutInflater().inflate(R.layout.item_mall_list_header, null);
        listView.addHeaderView(headerView);
        viewPager = (CustomViewPager) headerView.findViewById(R.id.item_mall_list_viewPager);
        indicator = (CirclePageIndicator) headerView.findViewById(R.id.item_mall_list_indicator);
        mRequestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void loadData(int start, int end, long timestamp) {
        // start and end are not read. Each call builds ten rows, test===>0 to test===>9, and
        // passes 10, the list and the given timestamp to appendData.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            list.add("test===>" + i);
        }
        appendData(10, list, timestamp);
    }

    private void loadData() {
        // A call made while a request is pending is dropped.
        if (!isLoading) {
            isLoading = true;
            APIDelegate<GetBannersContent> delegate = new APIDelegate<GetBannersContent>() {

                @Override
                public void onResponse(APIResponse<GetBannersContent> response) {

                    // Cleared first, so a failed or empty reply still allows the next request.
                    isLoading = false;
                    if (response != null && response.isSuccess() && response.getContentObject().getBanners() != null) {

                        AdBean[] banners = response.getContentObject().getBanners();
                        BannerAdapter adapter = new BannerAdapter(MallTuanGouActivity.this, mRequestQueue, banners, viewPager);
                        // A new adapter replaces any banners shown before.
                        viewPager.setAdapter(adapter);
                        indicator.setRealCount(banners.length);
                        indicator.setViewPager(viewPager);
                        // The earlier pending post is removed on a reload, so only one advance
                        // chain runs.
                        if (slideRunnable == null) {
                            slideRunnable = new SlideRunnable();
                        } else {

                            handler.removeCallbacks(slideRunnable);
                        }
                        indicator.setOnPageChangeListener(slideRunnable);

                        handler.postDelayed(slideRunnable, DURATION);
                    }
                }
            };
            APIRequest<GetBannersContent> request = new GetBannersRequest();
            request.setAlwaysInformCache(true);
            addRequest(request, delegate);
        }
    }

    @Override
    public void onResume() {
        // No adapter yet means banners never loaded, so they are requested. Otherwise the runnable
        // is reposted after onPause removed it.
        if (viewPager != null && viewPager.getAdapter() == null) {
            loadData();
        }
        //实现幻灯片效果
        else if (slideRunnable != null) {

            handler.postDelayed(slideRunnable, DURATION);
        }

        super.onResume();
    }

    @Override
    protected void onReload() {
        // Banners reload only if none has ever loaded successfully.
        if (slideRunnable == null) {
            loadData();
        }
        super.onReload();
    }

    @Override
    public void onPause() {
        // Stops the self-reposting chain while the screen is paused.
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void bindView(Context context, View itemView, String itemData, int position) {
        // A holder is built once per row view and kept in its tag, so a recycled view reuses it.
        ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();
        if (itemViewHolder == null) {
            itemViewHolder = new ItemViewHolder(itemView);
            itemView.setTag(itemViewHolder);
        }
        itemViewHolder.bindData(itemData);
    }

    private class ItemViewHolder extends AutomaticViewHolder {

        @Res(R.id.item_mall_tuan_list_progressBar)
        private ProgressBar progressBar;

        public ItemViewHolder(View root) {
            super(root);
        }

        void bindData(String item) {

            // Any non-null item sets progress to 60, whatever its text. A null item leaves the bar
            // as the recycled view had it.
            if (item != null) {

                progressBar.setProgress(60);
            }
        }
    }

    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {
        /**
         * False while the pager is dragging or settling, which pauses auto-advance.
         */
        private boolean runing = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                runing = true;
            } else {
                runing = false;
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void run() {

            if (runing) {

                // Advances one page, for example 4 to 5, without wrapping back to 0.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Reposts through the field, so removeCallbacks on the same object cancels the chain.
            handler.postDelayed(MallTuanGouActivity.this.slideRunnable,
                    DURATION);
        }
    }

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // Clears the flag so a failed banner request does not block the next loadData.
        isLoading = false;
        return super.onRequestFailed(response);
    }
}
