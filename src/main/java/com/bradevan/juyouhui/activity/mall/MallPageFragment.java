/*
 * Builds the mall home screen: a banner carousel loaded from the banners API, plus four horizontal
 * product rows, all reloaded by pull-to-refresh. A successful banner reply puts a BannerAdapter on
 * the ViewPager and starts a SlideRunnable, which advances the page every DURATION ms through the
 * shared Handler. onPause removes those posts and onResume posts again. isLoading stops
 * overlapping banner requests and is cleared by either the reply or onRequestFailed. A
 * GestureDetector fed from MainActivity's touch dispatch records the last fling direction, and the
 * touch listeners use it to decide whether the scroll view or a row handles move events.
 */
package com.bradevan.juyouhui.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.adapter.BannerAdapter;
import com.bradevan.juyouhui.adapter.MallItemHListViewAdapter;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.content.GetBannersContent;
import com.bradevan.juyouhui.net.api.request.GetBannersRequest;
import com.bradevan.juyouhui.ui.HListViewScrollView;
import com.bradevan.juyouhui.ui.XRefreshLayout;
import com.bradevan.juyouhui.ui.horizontalListView.HorizontalListView;
import com.bradevan.juyouhui.ui.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//商城主页
public class MallPageFragment extends BaseFragment implements XRefreshLayout.OnRefreshListener, View.OnClickListener,
        GestureDetector.OnGestureListener {
    @Res(R.id.fragment_mall_page_refreshLayout)
    private XRefreshLayout refreshLayout;
    @Res(R.id.mall_page_tuangou)
    private TextView tuangouBtn;
    @Res(R.id.mall_page_chongzhi)
    private TextView chongzhiBtn;
    @Res(R.id.product_main_details_top_bar_back)
    private LinearLayout backLayout;
    /**
     * Milliseconds between automatic banner advances. It is also the first delay after banners
     * load or the screen resumes.
     */
    private static final int DURATION = 5000;
    private String url = "https://api.shop.example/oauth/index";
    private ViewPager viewPager;             //滑动广告
    private CirclePageIndicator indicator;   //滑动指示器小圆点
    /**
     * Set from sending a banner request until its reply or failure. loadData does nothing while it
     * is true.
     */
    private boolean isLoading;
    /**
     * Created with the current thread's Looper, so slide callbacks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Stays null until the first successful banner reply, then is reused. onReload treats null as
     * "banners never loaded".
     */
    private SlideRunnable slideRunnable;
    @Res(R.id.mall_page_miaosha_listView)
    private HorizontalListView miaoshaListView;
    private MallItemHListViewAdapter miaoshaAdapter;
    /**
     * Each row's list is shared with its adapter. It is cleared and refilled in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<Map<String, String>> miaoshaListData = new ArrayList<Map<String, String>>();
    @Res(R.id.mall_page_zhutijie_listView)
    private HorizontalListView zhutijieListView;
    private MallItemHListViewAdapter zhutijieAdapter;
    private List<Map<String, String>> zhutijieListData = new ArrayList<Map<String, String>>();
    @Res(R.id.mall_page_pinpaituijian_listView)
    private HorizontalListView pinpaituijianListView;
    private MallItemHListViewAdapter pinpaituijianAdapter;
    private List<Map<String, String>> pinpaituijianListData = new ArrayList<Map<String, String>>();
    @Res(R.id.mall_page_renmeituijian_listView)
    private HorizontalListView rementuijianListView;
    private MallItemHListViewAdapter rementuijianAdapter;
    private List<Map<String, String>> rementuijianListData = new ArrayList<Map<String, String>>();
    @Res(R.id.hListViewScrollView)
    private HListViewScrollView scrollView;
    /**
     * Passed to each BannerAdapter for banner images. It is stopped in onDestroyView.
     */
    private RequestQueue mRequestQueue;     //广告图片，每个页面视图一个

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mall_page;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        backLayout.setOnClickListener(this);
        // Created before loadData so the banner reply can hand it to the adapter.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        // Flings seen by this detector set flingDirection. The touch listeners below read it to decide
        // whether the outer scroll view or a horizontal list keeps a move event.
        detector = new GestureDetector(getActivity(), this);
        // MainActivity passes touch events here, and the detector's result is returned as this
        // listener's result.
        myOnTouchListener = new MainActivity.MyTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                return detector.onTouchEvent(ev);
            }
        };
        ((MainActivity) getActivity()).registerTouchListener(myOnTouchListener);
        viewPager = (ViewPager) findView(R.id.fragment_mall_viewPager);
        indicator = (CirclePageIndicator) findView(R.id.fragment_mall_indicator);
        // loadData runs here and again through loadAccountData below. If this first request is
        // still pending, the second call finds isLoading set and sends nothing.
        loadData();
        tuangouBtn.setOnClickListener(this);
        chongzhiBtn.setOnClickListener(this);
        // The adapters must exist before loadAccountData, which calls notifyDataSetChanged on each
        // one.
        miaoshaAdapter = new MallItemHListViewAdapter(getActivity(), miaoshaListData);
        zhutijieAdapter = new MallItemHListViewAdapter(getActivity(), zhutijieListData);
        pinpaituijianAdapter = new MallItemHListViewAdapter(getActivity(), pinpaituijianListData);
        rementuijianAdapter = new MallItemHListViewAdapter(getActivity(), rementuijianListData);
        miaoshaListView.setAdapter(miaoshaAdapter);
        zhutijieListView.setAdapter(zhutijieAdapter);
        pinpaituijianListView.setAdapter(pinpaituijianAdapter);
        rementuijianListView.setAdapter(rementuijianAdapter);
        loadAccountData();

        // Returning true from an OnTouchListener skips the view's own touch handling. After a
        // horizontal fling, move events no longer scroll the scroll view; after a vertical fling,
        // they no longer scroll the rows.
        scrollView.setOnTouchListener(new ScrollViewOnTouchListener());
        miaoshaListView.setOnTouchListener(new ListViewOnTouchListener());
        zhutijieListView.setOnTouchListener(new ListViewOnTouchListener());
        pinpaituijianListView.setOnTouchListener(new ListViewOnTouchListener());
        rementuijianListView.setOnTouchListener(new ListViewOnTouchListener());
    }

    @Override
    public void onClick(View v) {
        if (v == tuangouBtn) {
            Intent intent = new Intent(getActivity(),
                    MallTuanGouActivity.class);
            // Request codes 0 and 1 tell the two launched screens apart when a result comes back.
            startActivityForResult(intent, 0);
        }
        if (v == chongzhiBtn) {
            Intent intent = new Intent(getActivity(),
                    TestActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRefresh(XRefreshLayout pullToRefreshLayout) {
        // The rows refill immediately and a banner request is sent. stopRefresh runs at once
        // rather than waiting for the banner reply.
        loadAccountData();
        refreshLayout.stopRefresh();
        super.onReload();
    }

    /**
     * Reloads the banner carousel and refills all four product rows.
     */
    private void loadAccountData() {
        loadData();
        loadMiaoshaData();
        loadZhutijieData();
        loadPinpaituijianData();
        loadRementuijianData();
    }

    /**
     * Clears the list, then adds ten maps with name and image_url keys, names ending 0 to 9.
     * Clearing first keeps the count at ten across repeated refreshes.
     */
    private void loadMiaoshaData() {
        miaoshaListData.clear();
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", "秒杀测试商品" + i);
            map.put("image_url", "http://img.shop.example/data/attachment/201511/10/41242fc6e5b78d7f83c22ce07a6c9048.png");
            miaoshaListData.add(map);
        }
        miaoshaAdapter.notifyDataSetChanged();
    }

    /**
     * Same ten-entry refill as loadMiaoshaData, for the zhutijie row.
     */
    private void loadZhutijieData() {
        zhutijieListData.clear();
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", "主题街测试商品" + i);
            map.put("image_url", "http://img.shop.example/data/attachment/201511/09/d540ecc632e3308c57bd4eef4d7c486b.png");
            zhutijieListData.add(map);
        }
        zhutijieAdapter.notifyDataSetChanged();
    }

    /**
     * Same ten-entry refill, for the pinpaituijian row.
     */
    private void loadPinpaituijianData() {
        pinpaituijianListData.clear();
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", "品牌测试商品" + i);
            map.put("image_url", "http://img.shop.example/data/attachment/201511/09/d540ecc632e3308c57bd4eef4d7c486b.png");
            pinpaituijianListData.add(map);
        }
        pinpaituijianAdapter.notifyDataSetChanged();
    }

    /**
     * Same ten-entry refill, for the rementuijian row.
     */
    private void loadRementuijianData() {
        rementuijianListData.clear();
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", "热门测试商品" + i);
            map.put("image_url", "http://img.shop.example/data/attachment/201511/09/d540ecc632e3308c57bd4eef4d7c486b.png");
            rementuijianListData.add(map);
        }
        rementuijianAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        if (!isLoading) {
            isLoading = true;
            APIDelegate<GetBannersContent> delegate = new APIDelegate<GetBannersContent>() {

                @Override
                public void onResponse(APIResponse<GetBannersContent> response) {

                    // Cleared before any checks, so a failed or banner-less reply still lets the
                    // next loadData send.
                    isLoading = false;
                    // A reply without banners leaves the current carousel and its timer untouched.
                    if (response != null && response.isSuccess() && response.getContentObject().getBanners() != null) {
                        AdBean[] banners = response.getContentObject().getBanners();
                        // A new adapter each time replaces the previously shown banners.
                        BannerAdapter adapter = new BannerAdapter(getActivity(), mRequestQueue, banners, viewPager);
                        viewPager.setAdapter(adapter);
                        indicator.setRealCount(banners.length);
                        indicator.setViewPager(viewPager);

                        // On a reload, the existing runnable's pending post is removed first.
                        // Otherwise two chains of posts would each advance the pager.
                        if (slideRunnable == null) {
                            slideRunnable = new SlideRunnable();
                        } else {

                            handler.removeCallbacks(slideRunnable);
                        }
                        // The listener is set after setViewPager and receives scroll states, so
                        // auto-advance pauses while a page is being moved.
                        indicator.setOnPageChangeListener(slideRunnable);

                        // The first advance comes DURATION ms after the banners appear. Each run
                        // then schedules the next one.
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
        // No adapter means banners never loaded, so a request is sent. Otherwise the runnable is
        // posted again, because onPause removed its pending post.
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
    public void onDestroyView() {
        // Stops the banner image queue together with the view.
        mRequestQueue.stop();
        super.onDestroyView();
    }

    @Override
    protected void onReload() {
        // Banners are requested again only if none has ever loaded successfully.
        if (slideRunnable == null) {
            loadData();
        }
        super.onReload();
    }

    @Override
    public void onPause() {
        // run() reposts itself, so without this removal the advance chain would continue while the
        // fragment is paused.
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
        }
        super.onPause();
    }

    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {
        /**
         * False while the pager is dragging or settling. run() then skips the advance but still
         * reposts.
         */
        private boolean runing = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any non-idle state pauses auto-advance until the pager comes to rest again.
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

                // Moves one page forward from the current item, for example 2 to 3. No wrap back
                // to 0 happens here.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Reposts through the field, so handler.removeCallbacks on that same object cancels
            // the whole chain.
            handler.postDelayed(MallPageFragment.this.slideRunnable,
                    DURATION);
        }
    }

    /**
     * 当有手指按在屏幕上面时触发
     */
    public boolean onDown(MotionEvent e) {
        // Returning false here does not stop the detector from tracking the gesture, and onFling
        // is still delivered.
        return false;
    }

    /**
     * 当手指按下尚未移动或抬起时触发
     */
    public void onShowPress(MotionEvent e) {
    }

    /**
     * 单击时会触发
     */
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 当有滚动事件触发时触发
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * 当长按会触发
     */
    public void onLongPress(MotionEvent e) {
    }

    /**
     * 当有滑屏事件触发时触发
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal distance is tested first, so a diagonal fling longer than 50 px on both axes
        // counts as left/right (flingDirection 1).
        float beginX = e1.getX();
        float endX = e2.getX();
        float beginY = e1.getY();
        float endY = e2.getY();
        float minMove = 50;         //最小滑动距离
        float minVelocity = 0;      //最小滑动速度
        // Example: beginX 300 and endX 200 give 100 > 50, so flingDirection becomes 1. With a zero
        // velocity threshold, any nonzero velocity passes. If no distance exceeds 50 px,
        // flingDirection keeps its previous value.
        if ((beginX - endX) > minMove && Math.abs(velocityX) > minVelocity) { //左滑
            Toast.makeText(getActivity(), velocityX + "左滑", Toast.LENGTH_SHORT).show();
            flingDirection = 1;
        } else if ((endX - beginX) > minMove && Math.abs(velocityX) > minVelocity) {   //右滑
            Toast.makeText(getActivity(), velocityX + "右滑", Toast.LENGTH_SHORT).show();
            flingDirection = 1;
        } else if ((beginY - endY) > minMove && Math.abs(velocityY) > minVelocity) {   //上滑
            Toast.makeText(getActivity(), velocityX + "上滑", Toast.LENGTH_SHORT).show();
            flingDirection = 2;
        } else if ((endY - beginY) > minMove && Math.abs(velocityY) > minVelocity) {   //下滑
            Toast.makeText(getActivity(), velocityX + "下滑", Toast.LENGTH_SHORT).show();
            flingDirection = 2;
        }
        // Returns false in every case, so the detector reports the fling as not consumed.
        return false;
    }

    /**
     * Created in init, and fed every touch that MainActivity dispatches to myOnTouchListener.
     */
    private GestureDetector detector;
    private MainActivity.MyTouchListener myOnTouchListener;
    /**
     * flingDirection keeps the direction of the last fling until the next fling changes it. Its starting
     * value of 0 matches neither touch listener below.
     */
    private int flingDirection = 0;           //滑动的方向,1为左右，2为上下

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // Clears the flag so a failed banner request does not block later loadData calls.
        isLoading = false;
        return super.onRequestFailed(response);
    }

    class ScrollViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // If flingDirection is not 1, the case falls through to default and returns
                    // false, so the scroll view handles the move itself.
                    if (flingDirection == 1) {          //左右移动时
                        return true;          //消费该事件
                    }
                default:
                    return false;
            }
        }
    }

    class ListViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // If flingDirection is not 2, the case falls through to default and returns
                    // false, so the row scrolls the move itself.
                    if (flingDirection == 2) {          //上下时
                        return true;          //消费该事件
                    }
                default:
                    return false;
            }
        }
    }

}
