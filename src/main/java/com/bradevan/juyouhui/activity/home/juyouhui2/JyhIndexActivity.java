/*
 * Shows a screen with an auto-sliding banner header above a paged XListView of activity rows, each
 * row holding a horizontal strip of goods. init wires the header, adapter and pull listeners, then
 * starts loadData. onResume loads the banner when the ViewPager has no adapter yet and otherwise
 * restarts the slide timer, which onPause removes. loadData appends one page to the shared data
 * list and then calls loadNextData, which fetches page + 1 only to decide hasNext and whether
 * load-more stays enabled. Every request goes through GetJYHListRequest, and the banner and the
 * rows are both read from the same JyhIndexBean response type.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhItemBean;
import com.bradevan.juyouhui.adapter.BannerAdapter;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.ui.listView.XListView;
import com.bradevan.juyouhui.ui.viewpagerindicator.CirclePageIndicator;
import com.bradevan.juyouhui.util.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JyhIndexActivity extends BaseFragmentActivity{
	/**
	 * Delay in milliseconds between automatic banner advances, used both for the first post and
	 * for each repost in SlideRunnable.run.
	 */
	private static final int DURATION = 5000;
	private View view;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	/**
	 * Guards loadBanner so that only one banner request is in flight; it is cleared in the banner
	 * response and in onRequestFailed.
	 */
	private boolean isLoading;
	private RequestQueue mRequestQueue;
	private SlideRunnable slideRunnable;
	private ImageLoader imageLoader;
	@Res(R.id.jyh_index_listView)
	private XListView listView;
	private JYHAdapter adapter;
	/**
	 * One-based page number of the most recent list request; it is reset to 1 on refresh,
	 * incremented on load-more only while hasNext is true, and stepped back when that load fails.
	 */
	private int page = 1;
	/**
	 * Backing list shared with the adapter: loadData appends to it and onRefresh clears it, and
	 * the adapter only sees these changes after notifyDataSetChanged.
	 */
	private List<JyhItemBean> data;
	/**
	 * Whether another page is expected; it is set by the look-ahead in loadNextData and cleared
	 * when a loaded page is empty, and onLoadMore only advances page while it is true.
	 */
	private boolean hasNext = true;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_juyouhui;
	}


	/**
	 * Main-thread handler that schedules slideRunnable; onPause and loadBanner remove pending
	 * posts from it.
	 */
	private Handler handler = new Handler();

	@Override
	protected void init(Bundle savedInstanceState) {
		// The banner header is inflated here and added to the list as a header view, so it scrolls
		// with the rows.
		view=getLayoutInflater().inflate(R.layout.ms_head, null);
		viewPager=(ViewPager)view. findViewById(R.id.viewPager);
		indicator=(CirclePageIndicator) view.findViewById(R.id.indicator);
		mRequestQueue=Volley.newRequestQueue(this);
		imageLoader=new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());

		listView.addHeaderView(view);

		data=new ArrayList<>();
		adapter =new JYHAdapter(this,data);
		listView.setAdapter(adapter);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// The first page loads before the listener is set, with page still 1.
		loadData();

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				Log.d("====","onRefresh");
				// Clearing data and resetting page to 1 before loadData makes a refresh replace
				// the rows rather than append to stale ones; the refresh time is stored in
				// preferences named after this class and shown in the list header.
				data.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				long time = System.currentTimeMillis();
				SharedPreferences sp = getSharedPreferences(getClass()
						.getName(), MODE_PRIVATE);
				sp.edit().putLong("listRefreshTime", time).commit();
				listView.setRefreshTime(FormatUtil.time2String(time));

				loadData();
			}

			@Override
			public void onLoadMore() {
				// Example: with page 2 loaded and hasNext true, a pull sets page to 3 and requests
				// it; with hasNext false it only ends the loading indicators.
				if (hasNext) {
					page++;
					loadData();
				} else {
					listView.stopLoadMore();
					listView.stopRefresh();
				}

				Log.d("====","onLoadMore"+hasNext);
			}

		});
	}
	@Override
	public void onResume() {
		// A ViewPager without an adapter means no banner has been built yet, so it is fetched;
		// otherwise the slide timer is posted again because onPause removed it.
		if(viewPager!=null&&viewPager.getAdapter() == null) {//防止viewPager被覆盖多次
			loadBanner();
		}else{
			if(slideRunnable != null){
				handler.postDelayed(slideRunnable, DURATION);
			}
		}
		super.onResume();
	}
	public  void back(View v) {
		finish();
	}
	public void qrcode_scan(View view){
		Intent intent = new Intent(this, com.bradevan.juyouhui.activity.home.juyouhui.SearchResultActivity.class);
		intent.putExtra("class_name", "jyh");
		intent.putExtra("fenlei", true);
		startActivity(intent);
	}
	private void loadBanner() {
		if(!isLoading){
			isLoading=true;
			addRequest(new GetJYHListRequest(page),new APIDelegate<JyhIndexBean>() {
						@Override
						public void onResponse(APIResponse<JyhIndexBean> response) {
							isLoading=false;
							// A failed or empty response leaves the banner unset, so the adapter
							// or slideRunnable stays null and the next onResume or onReload tries
							// again.
							if(response==null||!response.isSuccess()||response.getContentObject()==null){

							}
							else{
								JyhIndexBean jyhIndexBean= response.getContentObject();
								if(jyhIndexBean!=null&&jyhIndexBean.getSlide_ad()!=null){
									List<AdBean> bannerList= response.getContentObject().getSlide_ad();
									// The list is copied into an array because BannerAdapter takes
									// one, and the indicator is given the real number of banners.
									AdBean banners[] = new AdBean[bannerList.size()];
									for (int i = 0; i < bannerList.size(); i++) {
										banners[i] = bannerList.get(i);
									}
									BannerAdapter adapter = new BannerAdapter(JyhIndexActivity.this, mRequestQueue, banners, viewPager);
									viewPager.setAdapter(adapter);
									indicator.setRealCount(banners.length);
									indicator.setViewPager(viewPager);
									// A single SlideRunnable is reused; any pending post is
									// removed first so that only one timer chain runs.
									if(slideRunnable == null){
										slideRunnable = new SlideRunnable();
									}else{
										handler.removeCallbacks(slideRunnable);
									}
									// The runnable also receives page scroll states, which lets it
									// hold back advances while the user drags.
									indicator.setOnPageChangeListener(slideRunnable);
									handler.postDelayed(slideRunnable, DURATION);
								}
							}
						}
					}
			);
		}
	}

	private void loadData() {
		addRequest(new GetJYHListRequest(page),new APIDelegate<JyhIndexBean>() {
					@Override
					public void onResponse(APIResponse<JyhIndexBean> response) {
						// Both indicators are stopped whatever the outcome, because this callback
						// ends either a refresh or a load-more.
						listView.stopLoadMore();
						listView.stopRefresh();
						if(response==null||!response.isSuccess()||response.getContentObject()==null){
							// A failed load-more asks for the same page again next time.
							if (page > 1) {
								page--;
							}
						}
						else{
							JyhIndexBean jyhIndexBean= response.getContentObject();
							if(jyhIndexBean!=null&&jyhIndexBean.getJyhlist()!=null){
								// A non-empty page is appended and starts the look-ahead, and an
								// empty page marks the end; for example, if page 3 returns 10
								// rows, data grows by 10 and loadNextData asks for page 4.
								if (jyhIndexBean.getJyhlist().size() > 0) {
									List<JyhItemBean> list=jyhIndexBean.getJyhlist();
									data.addAll(list);
									adapter.notifyDataSetChanged();
									loadNextData();
								} else {
									hasNext = false;
								}

								// An empty list after a successful response shows the no-data view
								// and turns off load-more with its footer hidden.
								if (data.isEmpty()) {
									listView.showNoDataView();
									listView.setPullLoadEnable(false);
									listView.getMFooterView().hide();
								} else {
									listView.hideNoDataView();
								}
							}
						}
					}
				}
		);
	}

	/**
	 * Requests page + 1 without keeping its rows, only to learn whether more pages exist: a
	 * non-empty result enables load-more and shows the footer, and an empty one disables both. A
	 * failed or null response leaves hasNext and the footer as they were.
	 */
	private void loadNextData() {
		addRequest(new GetJYHListRequest(page + 1),new APIDelegate<JyhIndexBean>() {
					@Override
					public void onResponse(APIResponse<JyhIndexBean> response) {
						listView.stopLoadMore();
						listView.stopRefresh();
						if(response==null||!response.isSuccess()||response.getContentObject()==null){

						}
						else{
							JyhIndexBean jyhIndexBean= response.getContentObject();
							if(jyhIndexBean!=null&&jyhIndexBean.getJyhlist()!=null){
								if (jyhIndexBean.getJyhlist().size() > 0) {
									hasNext = true;
									listView.setPullLoadEnable(true);
									listView.getMFooterView().show();
								} else {
									hasNext = false;
									listView.setPullLoadEnable(false);
									listView.getMFooterView().hide();
								}
							}
						}
					}
				}
		);
	}
	@SuppressLint("SimpleDateFormat")
	public synchronized static String getDateToString(long time) {

		// time is in seconds, so it is multiplied by 1000 for Date; for example, 86400 formats as
		// 1970.01.02 when the default time zone is UTC.
		Date d = new Date(time * 1000);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
		return sf.format(d);
	}
	/**
	 * Row adapter over the activity's shared data list, where each item id is its position.
	 */
	class JYHAdapter extends BaseAdapter{
		private Context mContext;
		private List<JyhItemBean> list;
		public JYHAdapter(Context mContext,List<JyhItemBean> list) {
			this.mContext = mContext;
			this.list=list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public JyhItemBean getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, final ViewGroup parent) {
			// Each call inflates a fresh row and ignores the recycled view, so the goods strip
			// filled below always starts empty.
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_jyh_item, null);
			final ViewHolder holder = new ViewHolder();
			holder.name= (TextView) view.findViewById(R.id.name1);
			holder.title= (TextView) view.findViewById(R.id.title1);
			holder.time= (TextView) view.findViewById(R.id.time1);
			holder.image= (ImageView) view.findViewById(R.id.image);
			//每一个item里面的LinearLayout，用来添加商品视图
			holder.horizontal_layout = (LinearLayout) view
					.findViewById(R.id.horizontal_layout);
			holder.horizontal_scroll = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll);
			view.setTag(holder);


			holder.name.setText("["+list.get(position).getMname()+"]");
			holder.title.setText(list.get(position).getTitle());
			long start=list.get(position).getStart_time();
			long end=list.get(position).getEnd_time();
			holder.time.setText("活动时间：" + getDateToString(start) + "-" + getDateToString(end));
			ImageLoader.ImageListener imageListener0=ImageLoader.getImageListener(holder.image,R.drawable.loadingif, R.drawable.empty);
			// The main image is requested at up to 400 by 400, with loadingif shown while it loads
			// and empty shown on error.
			imageLoader.get(list.get(position).getImg_url(), imageListener0, 400, 400,true);



			Log.d("=====2",list.get(position).getGoods().size()+"");
			final List<JyhProductBean> goods=list.get(position).getGoods();

			// One child view is added per goods entry, and finalI keeps the index for its click
			// listener, which opens JyhDetailActivity with that product's id as a string.
			for (int i = 0; i < goods.size(); i++) {
				View goodsView = LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item, null);
				TextView name=(TextView) goodsView.findViewById(R.id.text_list_item);
				ImageLoader.ImageListener imageListener=ImageLoader.getImageListener((ImageView) goodsView.findViewById(R.id.img_list_item), R.drawable.loadingif, R.drawable.empty);
				imageLoader.get(goods.get(i).getPic(), imageListener,true);
				name.setText(goods.get(i).getName());
				final int finalI = i;
				goodsView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(JyhIndexActivity.this,JyhDetailActivity.class);
						intent.putExtra("id",""+goods.get(finalI).getId());
						startActivity(intent);
					}
				});
				holder.horizontal_layout.addView(goodsView);

			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured because the click fires later; rows with goods open
					// the search result by jid (as a long), and rows without goods open the other
					// package's detail screen with jid as a string.
					long id=list.get(position).getJid();
					if(goods.size() > 0){
						Intent intent=new Intent(JyhIndexActivity.this,SearchJyhResultActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}else{
						Intent intent=new Intent(JyhIndexActivity.this,com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity.class);
						intent.putExtra("id",""+id);
						startActivity(intent);
					}

				}
			});

			return view;
		}

		@Override
		public void notifyDataSetInvalidated() {
			super.notifyDataSetInvalidated();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		/**
		 * Product list adapter that treats a null list as zero items and recycles rows through its
		 * own ViewHolder; each row gets a fixed launcher background and the product name.
		 */
		class MyGridViewAdapter extends BaseAdapter {

			private List<JyhProductBean> mList;
			private Context mContext;

			public MyGridViewAdapter(Context context, List<JyhProductBean> list) {
				mContext = context;
				mList = list;
			}

			/**
			 * Replaces the list and redraws the rows.
			 */
			public void setData(List<JyhProductBean> list) {
				mList = list;
				notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				return mList == null ? 0 : mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList == null ? null : mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// A row is inflated only when no recycled view is given; otherwise its holder is
				// read back from the view's tag.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).
							inflate(R.layout.horizontal_list_item, parent, false);
					holder.img_list_item = (ImageView) convertView.findViewById(R.id.img_list_item);
					holder.text_list_item = (TextView) convertView.findViewById(R.id.text_list_item);
					convertView.setTag(holder);
				}else {
					holder = (ViewHolder) convertView.getTag();
				}

				if (mList != null) {
					JyhProductBean imageInfo = mList.get(position);
					if (holder.img_list_item != null) {
						holder.img_list_item.setBackgroundResource( R.drawable.ic_launcher);
					}
					if (holder.text_list_item != null) {
						holder.text_list_item.setText(imageInfo.getName());
					}
				}

				return convertView;
			}

			private class ViewHolder {

				private ImageView img_list_item;
				private TextView text_list_item;
			}
		}
		/**
		 * Holds a row's views and is set as the row tag in getView.
		 */
		public class ViewHolder {
			public TextView time,name,title;
			private LinearLayout horizontal_layout;
			private HorizontalScrollView horizontal_scroll;
			public ImageView image;
		}

	}
	/**
	 * Advances the banner by one page every DURATION while the pager is idle. run always reposts
	 * itself, so the chain continues until onPause or loadBanner removes it.
	 */
	private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {
		private boolean runing = true;

		@Override
		public void run() {
			if(runing){
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			// The repost also happens while a drag has paused sliding, so sliding resumes on the
			// first tick after the pager is idle again.
			handler.postDelayed(slideRunnable, DURATION);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

			// Any state other than idle, such as dragging or settling, stops the next advance.
			if(state == ViewPager.SCROLL_STATE_IDLE){
				runing = true;
			}else{
				runing = false;
			}

		}
	}
	@Override
	public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
		isLoading=false;
		return super.onRequestFailed(response);
	}
	/**
	 * GET request for the index endpoint that carries the app token and the page number.
	 */
	class GetJYHListRequest extends APIRequest<JyhIndexBean>{
		private static final String API="https://open.shop-api.example/oauth/jyh_index";
		public GetJYHListRequest(int page) {
			super(API, JyhIndexBean.class);
			addParameter("token", MyApplication.getTokenString());

			addParameter("page",page);

			// getMethod is overridden to return GET, so this branch runs and FormatUtil builds the
			// query string from the parameters added above.
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
	@Override
	protected void onReload () {
		// A null slideRunnable means no banner has loaded yet, so a reload fetches it.
		if(slideRunnable == null){
			loadBanner();
		}
		super.onReload();
	}
	@Override
	public void onPause() {
		// Stops the slide timer while the screen is hidden; onResume posts it again.
		if(slideRunnable != null){
			handler.removeCallbacks(slideRunnable);
		}
		super.onPause();
	}
}
