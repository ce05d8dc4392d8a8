/*
 * Shows a banner carousel. It fetches the banner list through the base fragment's request path,
 * puts the banners in a BannerAdapter on the ViewPager, and advances the pager one page every five
 * seconds. One SlideRunnable, reposted on the shared Handler, forms the auto-advance loop: onPause
 * takes it off the queue, and onResume posts it again, or fetches the banners when no adapter has
 * been set yet. The isLoading flag allows only one banner request in flight at a time.
 */
package com.bradevan.juyouhui.activity.maisha;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.adapter.BannerAdapter;
import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.content.GetBannersContent;
import com.bradevan.juyouhui.net.api.request.GetBannersRequest;

public class BannerFragment extends BaseFragment {

    private String url = "https://open.shop.example/oauth/index";
    private ViewPager viewPager;
    private Handler handler = new Handler();
    private SlideRunnable slideRunnable;
    /**
     * Delay in milliseconds between automatic page advances, used for the first post and for every
     * repost.
     */
    private static final int DURATION = 5000;
    /**
     * True from the moment a banner request is sent until its response or a failure arrives;
     * loadData returns early while it is set.
     */
    private boolean isLoading;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_maisha_banner_fragment;
    }

    @Override
    public void onResume() {
        // No adapter means no banner response has been applied yet, so fetch again; otherwise
        // restart the auto-advance that onPause removed.
        if (viewPager != null && viewPager.getAdapter() == null) {
            loadData();
        } else {
            if (slideRunnable != null) {
                handler.postDelayed(slideRunnable, DURATION);
            }
        }
        super.onResume();
    }

    @Override
    protected void onReload() {
        // slideRunnable is created only after a successful banner response, so a null one means
        // the banners never loaded.
        if (slideRunnable == null) {
            loadData();
        }
        super.onReload();
    }

    @Override
    public void onPause() {
        if (slideRunnable != null) {
            // Stops the self-reposting loop while the fragment is paused; without this the
            // runnable would keep advancing the pager.
            handler.removeCallbacks(slideRunnable);
        }
        super.onPause();
    }

    private void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        APIDelegate<GetBannersContent> delegate = new APIDelegate<GetBannersContent>() {

            @Override
            public void onResponse(APIResponse<GetBannersContent> response) {
                // Cleared before the null check so that a null response still lets the next
                // loadData call send a request.
                isLoading = false;
                if (response == null)
                    return;
                if (response.isSuccess() && response.getContentObject().getBanners() != null) {
                    AdBean[] list = response.getContentObject().getBanners();
                    BannerAdapter adapter =
                            new BannerAdapter(getActivity(), Volley.newRequestQueue(getActivity()), list,
                                    viewPager);
                    adapter.setNum(2);
                    viewPager.setAdapter(adapter);
                    if (slideRunnable == null) {
                        slideRunnable = new SlideRunnable();
                    } else {
                        // Removing the pending post first keeps a single chain running; a second
                        // chain would advance the pager twice per interval.
                        handler.removeCallbacks(slideRunnable);
                    }
                    handler.postDelayed(slideRunnable, DURATION);
                }
            }
        };

        APIRequest<GetBannersContent> request = new GetBannersRequest();
        request.setAlwaysInformCache(true);
        addRequest(request, delegate);
    }

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // A failure also ends the in-flight state; otherwise every later loadData call would
        // return early.
        isLoading = false;
        return super.onRequestFailed(response);
    }

    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {

        private boolean runing = true;

        @Override
        public void onPageScrollStateChanged(int state) {

            // Advancing is allowed only while the pager is at rest; during a drag or settle, run
            // skips the step but still reposts.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                runing = true;
            } else {
                runing = false;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void run() {
            if (runing) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

            }
            // The unconditional repost keeps the loop alive; in this file it ends only through
            // removeCallbacks in onPause or in a new banner response.
            handler.postDelayed(slideRunnable, DURATION);
        }

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        viewPager = (ViewPager) findView(R.id.viewPager);
        loadData();
    }

    @Override
    protected int getTitleId() {
        return 0;
    }
}
