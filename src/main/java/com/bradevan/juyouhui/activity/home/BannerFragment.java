/*
 * Shows a row of banners in a ViewPager that pages without end and moves forward by itself every
 * DURATION milliseconds. loadData sends one API request, and its delegate builds a BannerAdapter,
 * binds the CirclePageIndicator and starts SlideRunnable on the shared handler. SlideRunnable
 * reposts itself after each step, so the loop runs until onPause or a new response removes it.
 * onResume restarts either the loading or the loop, isLoading stops requests from overlapping, and
 * tapping a banner opens its url in WebViewActivity.
 */
package com.bradevan.juyouhui.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.logging.UsageTracker;
import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.content.GetBannersContent;
import com.bradevan.juyouhui.net.api.request.GetBannersRequest;
import com.bradevan.juyouhui.ui.viewpagerindicator.CirclePageIndicator;
import com.bradevan.juyouhui.ui.webView.WebViewActivity;

public class BannerFragment extends BaseFragment

{

	/**
	 * Delay in milliseconds between automatic page advances, and before the first advance after
	 * loading or resuming.
	 */
	private static final int DURATION = 5000;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private String url="https://open.shop.example/oauth/index";
	//定时器
	private Handler handler = new Handler();
	/**
	 * Created on the first successful response and reused after that; while it is null, onReload
	 * loads again.
	 */
	private SlideRunnable slideRunnable;
	private RequestQueue mRequestQueue;
	/**
	 * Set when a request is sent and cleared in both onResponse and onRequestFailed, so loadData
	 * has at most one request pending.
	 */
	private boolean isLoading;

	@Override
	protected int getTitleId()
	{
		return 0;
	}

	@Override
	protected int getContentViewId()
	{
		return R.layout.layout_banner_fragment;
	}

	private ImageLoader mImageLoader;
	@Override
	protected void init(Bundle savedInstanceState)
	{
		viewPager = (ViewPager) findView(R.id.viewPager);
		indicator = (CirclePageIndicator) findView(R.id.indicator);
		// The queue and its ImageLoader serve only this fragment's banner images; onDestroyView
		// stops the queue.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		mImageLoader = new ImageLoader(mRequestQueue,MyBitmapCache.getInstance());
		loadData();

	}
	
	@Override
	public void onResume()
	{
		// No adapter means no load has succeeded yet, so try again; otherwise restart the slide
		// loop that onPause removed. loadData itself skips while a request is still pending.
		if (viewPager!=null && viewPager.getAdapter()==null)
			loadData();
		else
			if (slideRunnable!=null)
				handler.postDelayed(slideRunnable, DURATION);


		super.onResume();
	}
	
	@Override
	protected void onReload()
	{
		// Reload only if no banner list has been shown yet.
		if (slideRunnable==null)
			loadData();


		super.onReload();
	}
	
	@Override
	public void onPause()
	{
		// Removing the pending callback stops SlideRunnable's self-reposting loop while the
		// fragment is not in the foreground.
		if (slideRunnable!=null)
			handler.removeCallbacks(slideRunnable);

		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		mRequestQueue.stop();
		super.onDestroyView();
	}

	private void loadData()
	{
		if (isLoading==false)
		{
			isLoading = true;
			//单独的banners请求
			APIDelegate<GetBannersContent> delegate = new APIDelegate<GetBannersContent>()
			{
				@Override
				public void onResponse(APIResponse<GetBannersContent> response)
				{
					isLoading = false;
					// A failed response or a null banner array leaves the current pager as it is.
					if(response!=null && response.isSuccess()){
						if(response.getContentObject().getBanners()!=null) {
							AdBean[] bannerlist=response.getContentObject().getBanners();
							//继续把请求的数据展示在界面
							//设置vp适配器     相当于listview的adapter
							//传递过去参数是上下文，数据，以及viewpager
							BannerAdapter adapter = new BannerAdapter(getActivity(), bannerlist, viewPager);
							// Each accepted response replaces the adapter, so the pages are
							// rebuilt every time the delegate runs.
							viewPager.setAdapter(adapter);
							//设置外面小点
							indicator.setRealCount(bannerlist.length);
							//绑定viewpager
							indicator.setViewPager(viewPager);
							//为vp设置监听器
							if (slideRunnable == null)
								slideRunnable = new SlideRunnable();
							else
								handler.removeCallbacks(slideRunnable);

							// Removing the earlier callback before posting keeps one pending run.
							// Without it, each response would start another chain and the pager
							// would advance several times per DURATION. Listening on the indicator
							// lets slideRunnable pause while the user scrolls.
							indicator.setOnPageChangeListener(slideRunnable);
							handler.postDelayed(slideRunnable, DURATION);
						}
					}
				}
			};
			APIRequest<GetBannersContent> request = new GetBannersRequest();
			// This asks for a cached response to reach the delegate too, so the handler may run
			// more than once. That is why the callback reset above matters.
			request.setAlwaysInformCache(true);
			addRequest(request, delegate);
		}

	}
	@Override
	public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response)
	{
		isLoading = false;
		return super.onRequestFailed(response);
	}

	//适配器
	class BannerAdapter extends PagerAdapter
	{
		/**
		 * Number of banners shown side by side on one page; the constructor sets 1 and setNum
		 * changes it.
		 */
		private int num;
		private Context context;
		private AdBean[] banners;
		private ViewPager viewPager;
		public BannerAdapter(Context context,AdBean[] banners, ViewPager viewPager)
		{
			this.context=context;
			this.banners = banners;
			this.viewPager = viewPager;
			this.num = 1;
		}

		@Override
		public int getCount()
		{
			// Integer.MAX_VALUE pages let the pager scroll forward without end, and each page maps
			// back to a banner by position modulo the array length. An empty array yields no
			// pages, which also prevents a modulo by zero in instantiateItem.
			return banners.length==0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			//布局
			LinearLayout linearLayout = new LinearLayout(context);
			ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
			// This is the pager's own LayoutParams object, and its width becomes the screen width;
			// each of the num slots gets an equal share of it.
			layoutParams.width = MyApplication.getScreenSize().x;
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams2.width = layoutParams.width/num;

			for (int i = 0; i < num; i++)
			{
				// Slot i shows the banner i places after this position's banner, wrapping to the
				// start. Example with 3 banners and num 2 at position 2: i = 0 gives p = 2, and i
				// = 1 gives 3, which wraps to 0.
				int p = position%banners.length+i;
				if(p>=banners.length)p = p%banners.length;
				final AdBean ban = banners[p];
				View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_header_banner_item, null);
				ImageView img = (ImageView) view.findViewById(R.id.img);
				TextView title= (TextView) view.findViewById(R.id.title);

				ImageLoader.ImageListener mImageListener= ImageLoader.getImageListener(img, R.drawable.loadingif,
						R.drawable.empty);
						 	// Loads the image bounded to 400 by 400, showing the loading drawable
						 	// until it arrives and the empty drawable on error.
						 	mImageLoader.get(ban.getImg_url(), mImageListener,400, 400,true);

					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String link = ban.getUrl();
							String title = ban.getTitle();
							String description = ban.getTitle();
							// The link is passed as both the url and the fourth argument, and the
							// title also serves as the description.
							WebViewActivity.openLink(context, link, title, link, description);
							UsageTracker.event("Banner pressed");
						}
					});

				title.setText(ban.getTitle());
				linearLayout.addView(view, i);



			}
			container.addView(linearLayout);
			return linearLayout;
		}
		@Override
		public boolean isViewFromObject(View view, Object obj)
		{
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object){
			// Clears each slot's image before the page is removed; this expects num children, as
			// instantiateItem built them.
			for (int i = 0; i < num; i++)
			{
				((ImageView) ((LinearLayout) object).getChildAt(i).findViewById(R.id.img)).setImageBitmap(null);
			}
			container.removeView((View) object);
		}

		public void setNum(int num)
		{
			this.num = num;
		}
	}

	/**
	 * Drives the automatic advance and, as the indicator's page-change listener, pauses it while
	 * the user scrolls.
	 */
	private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener
	{
		//是否在运行中
		private boolean runing;
		public SlideRunnable()
		{
			super();
			runing = true;
		}
		/**
		 * Any state other than idle (dragging or settling) halts the advance, which resumes once
		 * the pager rests again.
		 */
		@Override
		public void onPageScrollStateChanged(int state)
		{
			//如果传递过来是0
			if (state==ViewPager.SCROLL_STATE_IDLE)
				runing = true;
			else
				runing = false;
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}
		@Override
		public void onPageSelected(int arg0)
		{

		}
		@Override
		public void run()
		{
			// Steps one page only when idle, but reposts in either case, so a skipped step is
			// tried again after DURATION.
			if (runing)
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1);

			handler.postDelayed(slideRunnable, DURATION);
		}
	}

}
