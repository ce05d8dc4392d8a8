/*
 * Supplies a ViewPager with banner pages that seem to loop without end: the count is huge whenever
 * banners exist, and each page position is wrapped onto the banner array. Each page is a
 * horizontal row of num image views. Each view loads its banner's image through Volley and the
 * shared bitmap cache, and opens that banner's link in a web view when tapped. instantiateItem
 * returns the row itself, which isViewFromObject relies on and destroyItem clears and removes.
 * Both read num, so it should be set before pages are built.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.logging.UsageTracker;
import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.ui.webView.WebViewActivity;

/**
 * BannerAdapter:首页banner适配器 <br/>
 * 用于首页banner拖动时出现数据
 */
public class BannerAdapter extends PagerAdapter {

    private Context context;

    // Banners数据
    private AdBean[] banners;


    // ViewPager
    private ViewPager viewPager;
    private RequestQueue mRequestQueue;

    /**
     * Number of banners shown side by side on one page; starts at 1 and must stay at least 1,
     * since the page width is divided by it.
     */
    private int num;

    public BannerAdapter(Context context, RequestQueue requestQueue,
                         AdBean[] banners, ViewPager viewPager) {
        this.context = context;
        this.banners = banners;
        this.viewPager = viewPager;
        mRequestQueue = requestQueue;
        num = 1;
    }

    /**
     * 返回ViewPage数据总数
     *
     * @return ViewPage数据总数
     */
    @Override
    public int getCount() {

        // An empty array gives zero pages, so instantiateItem never takes a modulo by a zero
        // length.
        return banners.length == 0 ? 0 : Integer.MAX_VALUE;
    }

    /**
     * 返回ViewPage创建的数据
     *
     * @param container ViewPage容器
     * @param position  ViewPage位置
     * @return ViewPage创建的数据
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 1 创建容器
        LinearLayout linearLayout = new LinearLayout(context);

        // 2 设置容器大小
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // This edits the ViewPager's own params object, which every page then shares.
        layoutParams.width = MyApplication.getScreenSize().x;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 3 设置ImageView的样式
        final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: a 1080 px wide screen with num 2 gives two images of 540 px each.
        imageParams.width = layoutParams.width / num;

        for (int i = 0; i < num; i++) {
            // 定一个广告变量,指向对应位置
            position = position % banners.length;
            // Example with 3 banners and num 2: position 8 wraps to 2, so indices 2 and 3 are
            // used, and 3 wraps below to banner 0.
            int index = position + i;
            if (index >= banners.length) {
                index = index % banners.length;
            }
            final AdBean ban = banners[index];

            // 4 创建ImageView作为父容器的子View
            ImageView imageView = new ImageView(context);

            // 5 设置ImageView样式和数据
            imageView.setLayoutParams(imageParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //加载图片
            ImageLoader mImageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());
            // Shows the loading drawable while fetching and the empty drawable if the request
            // fails.
            ImageLoader.ImageListener mImageListener = ImageLoader.getImageListener(imageView, R.drawable.loadingif, R.drawable.empty);
            mImageLoader.get(ban.getImg_url(), mImageListener, 400, 400,true);

            // 6 设置监听事件
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = ban.getUrl();
                    String title = ban.getTitle();
                    String description = ban.getTitle();
                    // The banner link is passed twice, and the title also serves as the
                    // description.
                    WebViewActivity.openLink(context, link, title, link,description);

                    UsageTracker.event(UsageTracker.BannerPressed);
                }
            });

            // 7 添加ImageView
            linearLayout.addView(imageView, i);
        }

        // 8 添加到ViewPage容器
        container.addView(linearLayout);

        return linearLayout;
    }

    /**
     * 判断显示的页面的View和Object是否为同一个对象
     *
     * @param view   ViewPage中的View
     * @param object Object
     * @return 是否为同一个对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the row layout itself, so identity is the whole check.
        return view == object;
    }

    /**
     * 销毁由ViewPage加载的View和Object，删除由ViewPage加载生成的对象
     *
     * @param container 要销毁View和Object
     * @param position  位置
     * @param object    Object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Reads num children, so num must still equal the count this page was built with.
        for (int i = 0; i < num; i++) {
            // 删除Bitmap
            ImageView imageView = (ImageView) ((LinearLayout) object).getChildAt(i);
            imageView.setImageBitmap(null);
        }
        // 删除容器。
        container.removeView((View) object);
    }

    /**
     * Affects only pages built afterwards; no refresh is triggered here.
     */
    public void setNum(int num) {
        this.num = num;
    }

}
