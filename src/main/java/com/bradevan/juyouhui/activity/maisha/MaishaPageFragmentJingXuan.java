/*
 * Shows a paged product list with a banner carousel as its list header. initListView inflates the
 * header, starts the banner request, and creates the Volley queue that the banner adapter and the
 * row thumbnails share. The banner then auto-advances every five seconds through a self-reposting
 * SlideRunnable, which onPause removes and onResume reposts or replaces with a fresh fetch. List
 * pages are requested with the page counter that onRefresh resets and onLoadMore raises, and each
 * response is added to one running list that goes to appendData. Rows use tagged view holders that
 * load thumbnails and open the detail screen when clicked.
 */
package com.bradevan.juyouhui.activity.maisha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseListFragment;
import com.bradevan.juyouhui.adapter.BannerAdapter;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.model.SHMsBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.content.GetBannersContent;
import com.bradevan.juyouhui.net.api.content.GetSHMsBeansContent;
import com.bradevan.juyouhui.net.api.request.GetBannersRequest;
import com.bradevan.juyouhui.net.api.request.GetMaiShaIndexRequest;

import java.util.ArrayList;
import java.util.List;

public class MaishaPageFragmentJingXuan extends BaseListFragment<SHMsBean> {
    /**
     * Request code passed when the detail screen is launched, so its result can be told apart.
     */
    public static final int MAISHA_DETAIL = 1203;
    /**
     * Server page to request next: it starts at 1, onRefresh sets it back to 1, and onLoadMore
     * raises it by one.
     */
    private int page = 1;
    /**
     * Every item received since the last refresh; each response appends here and the whole list is
     * passed to appendData.
     */
    private ArrayList<SHMsBean> list;
    private RequestQueue mRequestQueue;
    private View header_view;
    private ViewPager viewPager;
    private String url = "https://open.shop.example/oauth/index";
    private Handler handler = new Handler();
    private SlideRunnable slideRunnable;
    private static final int DURATION = 5000;
    /**
     * Guards only the banner request: it is set when that request is sent and cleared by its
     * response or by onRequestFailed.
     */
    private boolean isLoading;

    public MaishaPageFragmentJingXuan() {
        super(R.layout.fragment_maisha_list_item);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_maisha_jingxuan;
    }

    @Override
    protected void initListView(ListView listView) {
        super.initListView(listView);
        // The header is inflated without a parent and added to the list once its pager is found.
        header_view = LayoutInflater.from(MaishaPageFragmentJingXuan.this.getActivity()).inflate(R.layout.fragment_maisha_header_view, null);
        viewPager = (ViewPager) header_view.findViewById(R.id.viewPager);
        loadData();
        listView.addHeaderView(header_view);
        // The list and queue are created after the banner request is sent; the banner response,
        // bindData and onDestroy all use mRequestQueue.
        list = new ArrayList<SHMsBean>();
        mRequestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public void onResume() {
        // No adapter means the banner data never arrived, so fetch it; otherwise restart the
        // auto-advance that onPause removed.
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
    protected void loadData(int page, int action, long since) {
        // The request uses the page field, not the page parameter, which below decides only
        // whether the running list restarts.
        APICollectionRequest<GetSHMsBeansContent> request = new GetMaiShaIndexRequest(this.page);
        request.setPageOptions(0, 0, action + 1);
        // The cached answer is requested as well only while the adapter shows no items.
        request.setAlwaysInformCache(this.getCount() == 0);
        super.addRequest(request,
                new APIDelegate<GetSHMsBeansContent>() {
                    @Override
                    public void onResponse(APIResponse<GetSHMsBeansContent> response) {
                        if (response != null && response.isSuccess() && response.getContentObject() != null &&
                                response.getContentObject().getSHMsBeans() != null) {
                            // Appends to the running list, so each page adds to the items already
                            // loaded. A request from start 0 (the parameter page) is a first page and
                            // starts the list again, so a cached answer and then the network's add
                            // its items once.
                            if (page == 0) {
                                list.clear();
                            }
                            for (SHMsBean bean : response.getContentObject().getSHMsBeans()) {
                                list.add(bean);
                            }
                            // The full running list is passed each time, not only the new items.
                            appendData(list.size() + 1, list, since);
                        } else {
                            // A failed or empty response still reaches appendData, with a count of
                            // 0 and a null list.
                            appendData(0, null, since);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Clearing the list and resetting page to 1 before the base refresh makes the next load
        // start again from the first server page.
        list.clear();
        page = 1;
        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Raised before the base load, so the next request asks for the following server page, for
        // example 2 after 1.
        page++;
        super.onLoadMore();
    }

    @Override
    protected void onReload() {
        // A null slideRunnable means no banner response has succeeded yet.
        if (slideRunnable == null) {
            loadData();
        }
        super.onReload();
    }

    @Override
    public void onPause() {
        if (slideRunnable != null) {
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
                isLoading = false;
                if (response == null)
                    return;
                if (response.isSuccess() && response.getContentObject().getBanners() != null) {
                    AdBean[] list = response.getContentObject().getBanners();
                    BannerAdapter adapter =
                            new BannerAdapter(MaishaPageFragmentJingXuan.this.getActivity(), mRequestQueue, list,
                                    viewPager);
                    adapter.setNum(2);
                    viewPager.setAdapter(adapter);
                    if (slideRunnable == null) {
                        slideRunnable = new SlideRunnable();
                    } else {
                        // Removing the pending post before reposting keeps a single auto-advance
                        // chain; otherwise each reload would add another one.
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
        // Clears the banner flag on any failed request so that loadData can send again.
        isLoading = false;
        return super.onRequestFailed(response);
    }

    @Override
    public void bindView(Context context, View itemView, SHMsBean itemData, int position) {
        // The holder is stored in the row view's tag, so a recycled row reuses its bound subviews
        // instead of building a new holder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();
        if (itemViewHolder == null) {
            itemViewHolder = new ItemViewHolder(itemView);
            itemView.setTag(itemViewHolder);
        }
        itemViewHolder.bindData(itemData);
    }

    private class ItemViewHolder extends AutomaticViewHolder implements View.OnClickListener {

        @Res(R.id.title)
        private TextView title;
        @Res(R.id.description)
        private TextView description;
        @Res(R.id.price)
        private TextView price;
        @Res(R.id.good)
        private TextView good;
        @Res(R.id.img_url)
        private ImageView img_urlIV;
        private SHMsBean item;

        public ItemViewHolder(View root) {
            super(root);
            root.setOnClickListener(this);
        }

        void bindData(SHMsBean item) {
            if (item == null) {
                return;
            }
            // Kept for onClick, which sends this item's mid to the detail screen.
            this.item = item;
            title.setText(item.getTitle());
            description.setText(item.getTitle()+
                    item.getTitle()+
                    item.getTitle()+
                    item.getTitle()+
                    item.getTitle());
            price.setText(item.getPrice());
            good.setText(item.getView());
            ImageLoader imageLoader = new ImageLoader(mRequestQueue,MyBitmapCache.getInstance());
            ImageLoader.ImageListener mImageListener = ImageLoader.getImageListener(img_urlIV,R.drawable.loadingif,R.drawable.empty);
            // Loads the image at no more than 400 by 400, showing the loading drawable meanwhile
            // and the empty drawable if the load fails.
            imageLoader.get(item.getImg_url(), mImageListener,400 , 400, true);
            // Each bound ImageView is recorded so onDestroy can detach its drawable; a recycled
            // row is recorded again on every bind.
            imageViews.add(img_urlIV);
        }

        public Bitmap getBitmapFromResources(Activity act, int resId) {
            Resources res = act.getResources();
            return BitmapFactory.decodeResource(res, resId);
        }

        @Override
        public void onClick(View v) {
            // The listener is set only on the root in the constructor, so this check matches
            // clicks on the row itself.
            if (v == root) {
                Intent intent = new Intent(getActivity(),MsDetailActivity.class);
                intent.putExtra("id",item.getMid());
                startActivityForResult(intent,MAISHA_DETAIL);
            }
        }
    }

    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {

        private boolean runing = true;

        @Override
        public void onPageScrollStateChanged(int state) {

            // runing switches on when the pager is at rest and off while it is dragged or
            // settling; run checks it before advancing.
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
                // Advances one page per tick while the pager is idle; ViewPager keeps the index
                // within the adapter's count.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Reposting every time keeps the loop alive until onPause or a new banner response
            // removes it.
            handler.postDelayed(slideRunnable, DURATION);
        }
    }

    private List<ImageView> imageViews = new ArrayList<ImageView>();

    @Override
    public void onDestroy() {
        ImageView imageView;
        // Walks every recorded view, duplicates from recycled rows included; clearing the same
        // view twice does no harm.
        for (int i = 0; i < imageViews.size(); i++) {
            imageView = imageViews.get(i);
            if (imageView != null && imageView.getDrawable() != null) {
                // The drawable is only detached, its bitmap not recycled: the bitmap is MyBitmapCache's
                // or the placeholder resource's, which other screens still draw.
                imageView.setImageDrawable(null);
            }
        }
        // Stops the shared Volley queue; this requires that initListView has run, since the queue
        // is created there.
        mRequestQueue.stop();
        System.gc();
        super.onDestroy();
    }
}
