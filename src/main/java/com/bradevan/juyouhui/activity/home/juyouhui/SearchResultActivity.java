/*
 * Shows search results for one of two list kinds, picked by the "class_name" extra: "ms" products
 * laid out two per row, or "jyh" entries with a mall name, a title and a date range. A ViewPager
 * holds two pages: the result list (page 0) and a filter page (page 1) with expandable category
 * and mall groups. startSearch sends a GET built from searchKey, cid, mallid and page through
 * HttpRequesterNew. The reply comes back to productSearchHandler, which parses the JSON, replaces
 * or extends the list, and fills the filter groups once. Pulling at the list's end advances page;
 * confirming the filter copies the picked ids into cid and mallid, resets page to 1 and searches
 * again.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no list data of its own; all row data lives in the data and jyhData fields, which the
 * inner adapters read on every call.
 */
public class SearchResultActivity extends Activity implements OnClickListener {
	private static final String TAG = "SearchResultActivity";
	private LayoutInflater layoutInflater;
	/**
	 * Stays empty when the launching intent has no "key" extra.
	 */
	private String searchKey = "";// 搜索关键字
	private ImageButton fenleiBtn;
	/**
	 * When true, the pager opens on the filter page instead of the results.
	 */
	private Boolean fenleiFlag = false;
	/**
	 * Only "ms" and "jyh" are handled; with any other value no adapter is set and startSearch
	 * sends nothing.
	 */
	private String class_name = "";

	private Handler productSearchHandler;

	// 搜索
	private HttpRequesterNew httpRequesterNew;
	/**
	 * Both start at "0", the same id given to the "全部" entry that heads each filter group.
	 */
	private String cid = "0";
	private String mallid = "0";
	// 搜索
	private int page = 1;
	private List<MSListItemBean> data;
	private List<JyhItemBean> jyhData;
	private MyBaseAdapter adapter;
	private ListAdapter jyhAdapter;
	// tab
	private ViewPager mTabPager;

	private ShaixuanAdapter shaixuanAdapter;

	// 铺页面
	private View productMainView;
	private View productSelectView;

	private PullToRefreshListView productListView;
	private ExpandableListView productSelectListView;

	private RelativeLayout didaogao;
	private RelativeLayout gaodaodi;
	private RelativeLayout zuixin;
	private RelativeLayout forlast;

	private LinearLayout lin_paixu;
	private Button wanchengBtn;
	private ImageButton cancel_fenlei;// 取消分类
	private ImageLoader imageLoader = null;
	private RequestQueue mRequestQueue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order of the calls below matters: class_name must be read before initProductMainView
		// picks an adapter, both page views must exist before initViewPager adds them, and
		// goodsSearchHandler creates httpRequesterNew, which startSearch needs.
		super.onCreate(savedInstanceState);
		((MyApplication) getApplication()).addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.product_main);

		// This queue belongs to the activity and is stopped in onDestroy; the ImageLoader keeps
		// decoded bitmaps in the shared MyBitmapCache instance.
		mRequestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());  
		
		Intent intent = getIntent();
		// Reads the "key" and "class_name" extras only when present, otherwise keeping the empty
		// defaults.
		if (intent.getExtras().get("key") != null) {
			searchKey = intent.getExtras().get("key").toString();
		}

		if (intent.getExtras().get("class_name") != null) {
			class_name = intent.getExtras().get("class_name").toString();
		}

		// getBoolean returns false when the extra is missing.
		fenleiFlag = intent.getExtras().getBoolean("fenlei", false);

		LogUtil.d(TAG, "class_name--------=" + class_name);

		layoutInflater = LayoutInflater.from(this);
		initTitle();
		didaogao = (RelativeLayout) findViewById(R.id.didaogao);
		gaodaodi = (RelativeLayout) findViewById(R.id.gaodaodi);
		zuixin = (RelativeLayout) findViewById(R.id.zuixin);
		forlast = (RelativeLayout) findViewById(R.id.forlast);

		didaogao.setOnClickListener(this);
		gaodaodi.setOnClickListener(this);
		zuixin.setOnClickListener(this);
		forlast.setOnClickListener(this);
		lin_paixu = (LinearLayout) findViewById(R.id.lin_paixu);
		initProductMainView();
		initProductSelectView();
		initViewPager();
		goodsSearchHandler();
		startSearch();
		// 初始化网络广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Unregistered in onDestroy, so the receiver lives exactly as long as the activity.
		registerReceiver(mNetworkStateReceiver, filter);
	}

	/**
	 * Shows the progress bar, which the handler hides on every reply, then sends token, cid,
	 * mallid, the optional q and page. For example, after picking category "5" on the filter page,
	 * the request carries cid=5, mallid=0, page=1 to "ms_list" or "jyh_list", depending on
	 * class_name.
	 */
	private void startSearch() {
		((ProgressBar) this.findViewById(R.id.pb_ms_detail))
				.setVisibility(View.VISIBLE);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", MyApplication.getTokenString());
		parameters.put("cid", cid);
		parameters.put("mallid", mallid);
		if (searchKey != "") {
			parameters.put("q", searchKey);
		}
		parameters.put("page", "" + page);
		LogUtil.d(TAG, "cid------=" + cid);
		LogUtil.d(TAG, "mallid------=" + mallid);
		if (class_name.equals("ms")) {
			LogUtil.d(TAG, "ms--------=");
			httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode(
					"ms_list", parameters));
		} else if (class_name.equals("jyh")) {
			LogUtil.d(TAG, "jyh--------=");
			httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode(
					"jyh_list", parameters));
		}

	}

	private void initTitle() {
		fenleiBtn = (ImageButton) findViewById(R.id.product_list_fenlei);
		fenleiBtn.setOnClickListener(new ViewSwitchOnClickListener(1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}

	private void goodsSearchHandler() {
		// Runs on the main thread for every reply, so every reply hides the progress bar and ends
		// the pull indicator.
		productSearchHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				((ProgressBar) SearchResultActivity.this
						.findViewById(R.id.pb_ms_detail)).setVisibility(View.GONE);
				// A what of 200 is taken as success with the JSON text in obj; any other value is
				// taken as failure with a message string in obj.
				if (msg.what == 200) {
					// 加载数据
					try {
						LogUtil.d(TAG, "msg.obj-------" + msg.obj);
						JSONObject allObject = JSON.parseObject((String) msg.obj);
						// The "data" object carries three parts: the cate list, the mall list, and
						// the page's items in list.
						JSONObject object = allObject.getJSONObject("data");

						List<CateBean> cateItems = new ArrayList<CateBean>();
						List<MallBean> mallItems = new ArrayList<MallBean>();
						if (class_name.equals("ms")) {

							MSserachBean mSserachBean = JSON.toJavaObject(object,
									MSserachBean.class);

							LogUtil.d(TAG, "mSserachBean-------"
									+ mSserachBean.toString());
							cateItems = mSserachBean.getCate();
							mallItems = mSserachBean.getMall();

							// Page 1 swaps in the new list, for a first search or a confirmed
							// filter; later pages append to it. Because the adapters read the
							// field each time, the new reference is picked up.
							if (page == 1) {
								data = mSserachBean.getList();

							} else {
								data.addAll(mSserachBean.getList());
							}
							adapter.notifyDataSetChanged();

						} else if (class_name.equals("jyh")) {

							JYHserachBean jyHserachBean = JSON.toJavaObject(object,
									JYHserachBean.class);

							LogUtil.d(TAG, "jyHserachBean-------"
									+ jyHserachBean.toString());
							cateItems = jyHserachBean.getCate();
							mallItems = jyHserachBean.getMall();

							if (page == 1) {
								jyhData = jyHserachBean.getList();
							} else {
								jyhData.addAll(jyHserachBean.getList());
							}
							jyhAdapter.notifyDataSetChanged();

						}

						// 解析数据

						List<ShaixuanItem> cate = new ArrayList<ShaixuanItem>();
						// CateBean and MallBean items are copied into ShaixuanItem lists so both
						// groups share the type the filter adapter expects.
						for (ShaixuanItem shaixuanItem : cateItems) {
							cate.add(shaixuanItem);
						}
						// A "全部" entry with id "0" goes first in each group; picking it sends "0",
						// the same value cid and mallid start with.
						CateBean cateBean = new CateBean();
						cateBean.setCid("0");
						cateBean.setCname("全部");
						cate.add(0, cateBean);

						List<ShaixuanItem> mall = new ArrayList<ShaixuanItem>();
						for (ShaixuanItem shaixuanItem : mallItems) {
							mall.add(shaixuanItem);
						}
						MallBean mallBean = new MallBean();
						mallBean.setMallid("0");
						mallBean.setMname("全部");
						mall.add(0, mallBean);

						// Group order must match productSelectGroup (0 = category, 1 = mall),
						// because the child-click handler uses the group index to decide whether
						// to set select_catid or select_mallid. The first reply's lists stay, as
						// the ticks chosen on them live on their items.
						if (productSelectData.isEmpty()) {
							// productSelectData is the same list object passed to ShaixuanAdapter,
							// so adding here is enough for the adapter to see the groups after
							// notifyDataSetChanged.
							productSelectData.add((ArrayList<ShaixuanItem>) cate);
							productSelectData.add((ArrayList<ShaixuanItem>) mall);
						}
						// 更新筛选适配器
						shaixuanAdapter.notifyDataSetChanged();

					} catch (Exception e) {
						// Any parse or cast failure ends here with a toast; list data already
						// assigned before the failure is kept.
						Toast.makeText(SearchResultActivity.this,
								"后台数据出错",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// A failed page is asked for again by the next pull.
					if (page > 1) {
						page--;
					}
					Toast.makeText(SearchResultActivity.this, (String) (msg.obj),
							Toast.LENGTH_SHORT).show();
				}

				// Called for success and failure alike, so the pull-to-refresh footer never stays
				// spinning.
				productListView.onRefreshComplete();
			}
		};
		// 初始化httpRequester并给定Handler对象
		httpRequesterNew = new HttpRequesterNew(this, 1, productSearchHandler);
	}

	private void initViewPager() {
		mTabPager = (ViewPager) findViewById(R.id.product_main_tabpager);

		// Page order is fixed: index 0 is the result list and index 1 the filter page, the indices
		// given to each ViewSwitchOnClickListener.
		views = new ArrayList<View>();
		views.add(productMainView);
		views.add(productSelectView);
		PagerAdapter pagerAdapter = new ProductMainPagerAdapter();
		mTabPager.setAdapter(pagerAdapter);

		// Opening straight on the filter page does not stop the first search sent from onCreate.
		if (fenleiFlag) {
			mTabPager.setCurrentItem(1);
		}

	}

	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * One inner list per filter group, in group order; filled once by the handler.
	 */
	private ArrayList<ArrayList<ShaixuanItem>> productSelectData = new ArrayList<ArrayList<ShaixuanItem>>();// 二级列表的数据
	/**
	 * Group ids 0 (category) and 1 (mall), which the child-click handler reads back through
	 * getGroup.
	 */
	private List<Integer> productSelectGroup = new ArrayList<Integer>();// 二级列表的一级结点

	private void initProductMainView() {
		productMainView = layoutInflater.inflate(R.layout.searchresult_list,
				null);
		// 商品显示部分
		productListView = (PullToRefreshListView) productMainView
				.findViewById(R.id.product_list_productListView);
		// Both lists and both adapters are created whatever class_name is; only one adapter is
		// attached.
		data = new ArrayList<MSListItemBean>();
		jyhData = new ArrayList<JyhItemBean>();

		adapter = new MyBaseAdapter();
		jyhAdapter = new ListAdapter();
		if (class_name.equals("ms")) {
			LogUtil.d(TAG, "ms--------=");
			productListView.setAdapter(adapter);
		} else if (class_name.equals("jyh")) {
			LogUtil.d(TAG, "jyh--------=");
			productListView.setAdapter(jyhAdapter);
		}
		// Only pulling from the bottom triggers a refresh, which loads the next page rather than
		// reloading the first.
		productListView.setMode(Mode.PULL_FROM_END);
		productListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The label shows the current date and time in abbreviated form as the
						// last-updated text.
						String label = DateUtils
								.formatDateTime(
										SearchResultActivity.this,
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// page is advanced before the request. It goes back to 1 when the filter
						// is confirmed, and back by one when the request fails.
						page++;
						startSearch();
					}

				});

	}

	private void initProductSelectView() {
		productSelectView = layoutInflater.inflate(R.layout.shaixuan, null);
		// 筛选界面
		productSelectListView = (ExpandableListView) productSelectView
				.findViewById(R.id.product_select_productSelectListView);
		wanchengBtn = (Button) productSelectView
				.findViewById(R.id.product_select_selectDoneBtn);
		wanchengBtn.setOnClickListener(new ViewSwitchOnClickListener(0));
		cancel_fenlei = (ImageButton) productSelectView
				.findViewById(R.id.cancel_fenlei);
		cancel_fenlei.setOnClickListener(new ViewSwitchOnClickListener(0));
		// Returning false lets the touch go on to the views underneath after the page takes focus.
		productSelectView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 点击二级列表以外的地方时让筛选页面获取焦点
				productSelectView.setFocusable(true);
				productSelectView.setFocusableInTouchMode(true);
				productSelectView.requestFocus();
				return false;
			}
		});

		// Fixed group ids; their order must match the order in which the handler adds the category
		// and mall lists.
		productSelectGroup.add(0);
		productSelectGroup.add(1);

		shaixuanAdapter = new ShaixuanAdapter(this, productSelectGroup,
				productSelectData);
		productSelectListView.setAdapter(shaixuanAdapter);
		productSelectListView
				.setOnChildClickListener(new OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition, long id) {

						// index is the group id (0 category, 1 mall) and decides which pending id
						// the tap changes.
						int index = (Integer) shaixuanAdapter.getGroup(groupPosition);
						ArrayList<ArrayList<ShaixuanItem>> data = shaixuanAdapter
								.getData();
						String isSelected = data.get(groupPosition).get(childPosition)
								.getSelected();

						ShaixuanItem item = data.get(groupPosition).get(childPosition);
						String itemid;
						// The item's runtime type decides which id getter applies; anything not a
						// MallBean is cast to CateBean.
						if (item instanceof MallBean) {
							itemid = ((MallBean) item).getMallid();
						} else {
							itemid = ((CateBean) item).getCid();
						}
						// Tapping a ticked item unticks it and clears that group's pending id;
						// otherwise the item is ticked and its id becomes the pending choice.
						if (isSelected == "true") {
							item.setSelected("false");
							if (index == 0) {
								select_catid = "";
							}
							if (index == 1) {
								select_mallid = "";
							}

						} else {
							item.setSelected("true");
							if (index == 0) {
								select_catid = itemid;
							}
							if (index == 1) {
								select_mallid = itemid;
							}

						}

						// Unticks the item tapped last in the same group, so a new pick replaces
						// the old tick and each group holds at most one.
						if (groupPosition == 0) {

							if (preItemCate != null) {
								preItemCate.setSelected("false");
							}
							preItemCate = item;
						} else {
							if (preItemMall != null) {
								preItemMall.setSelected("false");
							}
							preItemMall = item;

						}

						shaixuanAdapter.notifyDataSetChanged();

						// Returning true marks the click as handled.
						return true;
					}
				});
	}

	/**
	 * Last item tapped in each group, kept so its tick can be cleared on the next tap.
	 */
	private ShaixuanItem preItemCate;
	private ShaixuanItem preItemMall;

	/**
	 * Pending picks, null until a first tap; they reach cid and mallid only when the done button
	 * is pressed.
	 */
	private String select_catid;// 筛选的分类id
	private String select_mallid;// 筛选的品牌id

	/**
	 * index is the pager page to show, 0 for the results and 1 for the filter page; the view id
	 * decides whether a new search follows.
	 */
	public class ViewSwitchOnClickListener implements OnClickListener {
		private int index = 0;

		public ViewSwitchOnClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.product_list_fenlei:// 分类

				mTabPager.setCurrentItem(index);

				break;

			case R.id.cancel_fenlei:// 取消筛选

				mTabPager.setCurrentItem(index);

				break;
			case R.id.product_select_selectDoneBtn:// 完成筛选

				mTabPager.setCurrentItem(index);
				// A cleared or never-made pick leaves the current cid or mallid unchanged, so the
				// last applied filter stays in force.
				if (select_catid != "" && select_catid != null) {
					cid = select_catid;
				}
				if (select_mallid != "" && select_mallid != null) {
					mallid = select_mallid;
				}
				// Resetting page makes the reply replace the list instead of appending to it.
				page = 1;
				startSearch();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Caches the three text views of a jyh row in the row's tag so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		public TextView name1;
		public TextView time1;
		public TextView title1;

	}

	/**
	 * Rows map one to one onto jyhData; views are recycled through convertView and its ViewHolder
	 * tag.
	 */
	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jyhData.size();
		}

		@Override
		public Object getItem(int position) {
			return jyhData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.activity_jyh_item,
						null);
				ViewHolder holder = new ViewHolder();
				holder.name1 = (TextView) convertView.findViewById(R.id.name1);
				holder.title1 = (TextView) convertView.findViewById(R.id.title1);
				holder.time1 = (TextView) convertView.findViewById(R.id.time1);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name1.setText("[" + jyhData.get(position).getMname() + "]");
			holder.title1.setText(jyhData.get(position).getTitle());
			long start_time = jyhData.get(position).getStart_time();
			long end_time = jyhData.get(position).getEnd_time();
			// Both ends of the date range come from getDateToString, so they are treated as
			// seconds.
			holder.time1.setText("活动时间：" + getDateToString(start_time) + "-"
					+ getDateToString(end_time));

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(SearchResultActivity.this,
							JyhDetailActivity.class);
					// The jid is sent as a string extra under "id".
					intent.putExtra("id", "" + jyhData.get(position).getJid());
					
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	// 买啥列表适配器，每行显示两个商品
	private class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Each row shows two products, so the row count is size / 2 rounded up. For example, 6
			// items give 3 rows, and 7 items give 4 rows with the seventh alone in the last.
			return (data.size() + 1) / 2;
		}

		@Override
		public Object getItem(int position) {
			// A row stands for a pair of products, so no single item or id is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A fresh row is inflated on every call and convertView is ignored, so the row never
			// keeps product views from another position.
			View rowView = getLayoutInflater().inflate(
					R.layout.list_main, parent, false);
			LinearLayout linearLayout = (LinearLayout) rowView
					.findViewById(R.id.list_linear);
			// Adds up to two products, at indices 2*position and 2*position+1, stopping at the end
			// of data; this is how the last row of an odd count holds one.
			for (int i = 0; i < 2 && position * 2 + i < data.size(); i++) {
				final int index = position * 2 + i;

				View view;
				view = getLayoutInflater().inflate(
						R.layout.maisha_item, parent, false);             
				LayoutParams ll = view.getLayoutParams();
				// Each cell takes half the screen width. On a 1080-pixel-wide screen the cell is
				// 540 wide and the image 530 wide and 540 high.
				ll.width = MyApplication.getScreenSize().x / 2;
				view.setLayoutParams(ll);
				RelativeLayout item =  (RelativeLayout) view.findViewById(R.id.item);
				ImageView img =  (ImageView) view.findViewById(R.id.img);
				LayoutParams img_ll = img.getLayoutParams();
				img_ll.width = MyApplication.getScreenSize().x / 2-10;
				img_ll.height = MyApplication.getScreenSize().x / 2;
				img.setLayoutParams(img_ll);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView text = (TextView) view.findViewById(R.id.text);
				TextView price = (TextView) view.findViewById(R.id.price);
				TextView price_old = (TextView) view
						.findViewById(R.id.price_old);

				// Shows loadingif while the image loads and empty if it fails.
				ImageListener listener = ImageLoader.getImageListener(img,
						R.drawable.loadingif, R.drawable.empty);

				imageLoader.get(data.get(index).getImg_url(), listener, 400, 400, true);
				title.setText(data.get(index).getMname());
				text.setText(data.get(index).getTitle());
				price.setText(data.get(index).getPrice());
				price_old.setText(data.get(index).getSaleprice());
				item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SearchResultActivity.this,
								MsDetailActivity.class);
						// Passes the product's mid under "id" for the detail page.
						intent.putExtra("id", data.get(index).getMid());
						startActivity(intent);

					}

				});

				linearLayout.addView(view);
			}
			return rowView;
		}

	}

	/**
	 * Pages are the two prebuilt views in views; instantiateItem returns the view itself, which is
	 * why isViewFromObject can compare by identity.
	 */
	private class ProductMainPagerAdapter extends PagerAdapter {

		/**
		 * 判断当前对象和某个view是否相关联 view 页面view对象 object 在instantiateItem()中创建的对象
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 页面数组views的长度
		 */
		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * 删除当前position的view container 当前要删除的view对象所在的容器 position
		 * 要删除的view在页面数组views中的位置 object view对象，当前要删除的view对象
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		/**
		 * 新增加一个position的view container 新增的view对象所处的容器 position 要新增的view在页面数组views中的位置
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}

	public void back(View v) {

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
 
	private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only a lost connection is reported; regaining it shows nothing and does not resend
			// the search.
			if (!NetworkUtils.isNetworkConnected(context)) {
				Toast.makeText(SearchResultActivity.this,
						getString(R.string.network_disconnect),
						Toast.LENGTH_SHORT).show();
			}

		}

	};

	@Override
	protected void onDestroy() {
		// Undoes the receiver registration from onCreate, then releases the requester and the
		// activity's Volley queue.
		unregisterReceiver(mNetworkStateReceiver);
		httpRequesterNew.close();
		mRequestQueue.stop();
		super.onDestroy();
	}

	@SuppressLint("SimpleDateFormat")
	public static synchronized String getDateToString(long time) {
		// The argument is in seconds and is turned into milliseconds, then shown as
		// year.month.day; a new formatter is built on each call.
		Date d = new Date(time * 1000);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
		return sf.format(d);
	}
	@Override
	public void onClick(View v) {
		// The four sort tabs registered in onCreate land here, and with only a default branch a
		// tap on them does nothing.
		switch (v.getId()) {
		default:
			break;
		}

	}
}
