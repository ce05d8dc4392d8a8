/*
 * Runs a goods search screen with a keyword, paged results in a pull-to-refresh list, sort tabs, a
 * sort panel and a filter page for category, mall, brand and price range. Every request goes
 * through searchGoods, which builds its query from searchKey, the picked filter names, the price
 * fields, the sort code in type and the page number, and counts it in searching. Replies come back
 * on the handler built by goodsSearchHandler, which lowers that count, replaces the list on page 1
 * or appends later pages, and builds the filter groups once per keyword. goodsSearchHandler must
 * run before the first searchGoods call, because it creates httpRequester.
 */
package com.bradevan.juyouhui.activity.soujia;

import android.annotation.SuppressLint;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.adapter.ProductListAdapter;
import com.bradevan.juyouhui.adapter.ProductSelectAdapter;
import com.bradevan.juyouhui.adapter.ProductSortListAdapter;
import com.bradevan.juyouhui.adapter.SJShaixuanAdapter;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.model.SJShaixuanItem;
import com.bradevan.juyouhui.model.SearchGoodsBean;
import com.bradevan.juyouhui.model.SearchListBean;
import com.bradevan.juyouhui.net.AsyncSuggestionNameLoader;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.store.DatabaseManager;
import com.bradevan.juyouhui.util.Constant;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NetworkUtils;
import com.bradevan.juyouhui.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener for the search, clear, cancel and sort panel views, the
 * text watcher of the search box and the focus listener for that box.
 */
public class ProductMainActivity extends BaseFragmentActivity implements OnClickListener, TextWatcher,
		OnFocusChangeListener {
	private static final String TAG = "ProductMainActivity";

	private Button backBtn, wanchengBtn;// 筛选查看结果
	private ImageView fenleiBtn, paixuBtn;// 商品列表和筛选，排序
	private ImageView cancel_fenlei, qrcode_scan;
	private View productMainView, productSelectView;// 商品列表，筛选视图
	private ViewPager mTabPager;// 切换视图
	private DatabaseManager databaseManager;
	private ImageView clearView;// 清除搜索
	private LayoutInflater layoutInflater;
	private TextView cancel;// 取消搜索
	private TextView search;// 确认搜索
	private EditText searchText;// 搜索文本
	private LinearLayout lin_paixu;
	private RelativeLayout didaogao, gaodaodi, zuixin, forlast;// 低到高、高到低、最新
	private PullToRefreshListView productListView;// 商品列表
	private ExpandableListView productSelectListView;// 商品筛选列表
	private EditText fromPriceView, toPriceView;// 商品筛选列表最底层部分，价格区间
	private TextView currentProductView, productCountView;// 商品列表顶部，当前商品位置，商品总数
	private RelativeLayout rl_product_count;
	private ProductListAdapter productListAdapter;// 商品列表适配器
	private ProductSelectAdapter productSelectAdapter;// 商品筛选列表适配器
	private ProductSortListAdapter sortListAdapter;// 分类适配器
	private HttpRequesterNew httpRequester;// http请求器
	private Handler productSearchHandler;
	private ImageView priceUp, priceDown;// 商品列表顶部，价格排序
	private ImageView soldUp, soldDown;// 商品列表顶部，销量排序
	private TextView priceText, soldText;// 商品列表顶部，价格排序文本，销量排序按钮
	private TextView defaultLayout, newLayout;// 商品列表顶部，默认排序，新品排序
	private RelativeLayout priceScopeLayout;// 价格区间布局
	private Animation shake;// 搜索内容为空时，搜索框抖动
	private LinearLayout priceLayout, soldLayout;// 商品列表顶部价格排序，销量排序按钮布局
	public String pst;
	/**
	 * Sent as the q parameter; an empty value means no q is sent at all.
	 */
	private String searchKey = "";
	/**
	 * Pager pages in order: index 0 is the product list and index 1 is the filter page, the
	 * indexes ViewSwitchOnClickListener is given.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private String countText = "";// 商品总数固定文本
	private String currentPositionText = "";// 商品当前位置固定文本
	/**
	 * Total hits from the last reply; scroll paging stops once the adapter holds this many rows.
	 */
	private int count = 0;// 商品列表总数
	private int currentCount = 0;// 当前商品位置
	private int searching = 0;// 已发出、尚未回复的搜索数


	private List<Integer> productSelectGroup = new ArrayList<Integer>();// 筛选列表的各组名
	private int page = 1;// 商品列表query参数，查询第多少页的结果
	private List<SearchGoodsBean> searchGoodsBeans = new ArrayList<SearchGoodsBean>();
	/**
	 * Child lists of the four filter groups; empty means the groups have not been built yet for
	 * the current keyword.
	 */
	private ArrayList<ArrayList<SJShaixuanItem>> sjShaixuanLists = new ArrayList<ArrayList<SJShaixuanItem>>();
	
	/**
	 * Names picked in the category group, each sent under its own indexed key by searchGoods.
	 */
	private List<String> select_catid = new ArrayList<String>();
	/**
	 * Names picked in the mall group.
	 */
	private List<String> select_mallid = new ArrayList<String>();
	/**
	 * Names picked in the brand group.
	 */
	private List<String> select_brandid = new ArrayList<String>();
	private SJShaixuanAdapter shaixuanAdapter;// 筛选列表适配器
	
	private boolean HIFORMCLASSIFY = false;
	
	private AsyncSuggestionNameLoader asyncSuggestionNameLoader = new AsyncSuggestionNameLoader(
			4);

	/**
	 * Layout id handed to the base activity.
	 */
	@Override
	protected int getContentViewId() {
		return R.layout.activity_product_main;
	}
	
	/**
	 * Sets up views, request plumbing and the sort bar, then sends the first search.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		databaseManager = new DatabaseManager(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		((MyApplication) getApplication()).addActivity(this);

		// The starting intent must carry extras; without a "key" entry searchKey stays empty and
		// the first request has no q.
		Intent intent = getIntent();
		if (intent.getExtras().get("key") != null) {
			searchKey = intent.getExtras().get("key").toString();
		}
		// Created before initProductMainView, which attaches it to the list.
		productListAdapter = new ProductListAdapter(this, searchGoodsBeans);
		layoutInflater = LayoutInflater.from(this);
		// The two page views must be inflated before initViewPager puts them into the pager.
		initTitle();
		initProductMainView();
		initProductSelectView();
		initViewPager();

		
		// Creates httpRequester, which the searchGoods calls below need.
		goodsSearchHandler();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);

		// With button 0 this highlights the default tab and already sends a search; lastSelected
		// is then set so a second tap on the same tab toggles direction.
		initProductMainBar(layoutSelected, up);
		lastSelected = layoutSelected;

		// A second request on top of the one sent by initProductMainBar, so searching starts at 2
		// and each reply lowers it by one.
		searchGoods();
		
		didaogao = (RelativeLayout) findViewById(R.id.didaogao);
		gaodaodi = (RelativeLayout) findViewById(R.id.gaodaodi);
		zuixin = (RelativeLayout) findViewById(R.id.zuixin);
		forlast = (RelativeLayout) findViewById(R.id.forlast);
		didaogao.setOnClickListener(this);
		gaodaodi.setOnClickListener(this);
		zuixin.setOnClickListener(this);
		forlast.setOnClickListener(this);
		lin_paixu = (LinearLayout) findViewById(R.id.lin_paixu);
		
		
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		
		searchText = (EditText) findViewById(R.id.search_searchText);
		searchText.addTextChangedListener(this);
		searchText.setOnFocusChangeListener(this);
		clearView = (ImageView) findViewById(R.id.clear);
		clearView.setOnClickListener(this);
		search = (TextView) findViewById(R.id.search);
		search.setOnClickListener(this);
		// 搜索框的抖动动画
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		// Setting the text fires afterTextChanged, so a passed keyword also goes through that
		// path.
		if (!FormatUtil.isEmpty(searchKey)) {
			searchText.setText(searchKey);
		}
	}

	/**
	 * The category icon moves the pager to page 1 (filters); the sort icon opens the sort panel
	 * through onClick.
	 */
	private void initTitle() {	
		fenleiBtn = (ImageView) findViewById(R.id.product_list_fenlei);
		fenleiBtn.setOnClickListener(new ViewSwitchOnClickListener(1));
		paixuBtn= (ImageView) findViewById(R.id.product_list_paixu);
		paixuBtn.setOnClickListener(this);
		

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 搜索货物函数
	 */
	public void search() {
		// Runs a new keyword search and records the keyword once in search history type "1". An
		// empty or blank box shakes the box and focuses it instead of searching. Example: with
		// history holding "tea" and "cup", searching "tea" sends the request but adds nothing,
		// while "pen" is inserted.
		searchKey = searchText.getText().toString().trim();
		if (!FormatUtil.isEmpty(searchKey)) {
			// A new keyword gets its own filter lists from its reply, with nothing picked.
			sjShaixuanLists = new ArrayList<ArrayList<SJShaixuanItem>>();
			select_catid.clear();
			select_mallid.clear();
			select_brandid.clear();
			searchGoods();
			ArrayList<HashMap<String, Object>> histories = databaseManager
					.getSearchHistory("1");
			boolean install = true;
			for (int i = 0; i < histories.size(); i++) {
				final String key = histories.get(i).get("item").toString();
				if(key.equals(searchKey)){
					install = false;
				}
			}
			if(install){
				databaseManager.insertSearchHistory(searchKey, "1");
			}
		} else {
			searchText.startAnimation(shake);
			searchText.requestFocus();
		}
	}


	/**
	 * Emptying the box fires afterTextChanged, which does nothing for an empty key.
	 */
	public void clear() {
		searchText.setText("");
	}



	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化商品列表的Handler函数
	 */
	private void goodsSearchHandler() {
		// Every reply, good or failed, lowers searching, hides the progress bar and ends the pull
		// refresh, so scroll paging can start again. what 200 carries the reply body as a String;
		// any other what carries a message string that is shown as a toast.
		productSearchHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				searching--;
				((ProgressBar) findViewById(R.id.pb_ms_detail))
						.setVisibility(View.GONE);
				rl_product_count.setVisibility(View.VISIBLE);
				productListView.onRefreshComplete();

				switch (msg.what) {
				case 200:
					try {
						LogUtil.d(TAG, "msg.obj-------" + msg.obj);
						
						SearchListBean mSearchListBean;
						JSONObject reply = JSON.parseObject((String) msg.obj);
						JSONObject data = reply.getJSONObject("data");
						// Total hit count for the whole query, not just this page.
						count = data.getIntValue("count");
						
						
						// A zero count hides the count bar, and on page 1 empties the list.
						if (count == 0) {
							rl_product_count.setVisibility(View.GONE);
							if (page == 1) {
								productListAdapter.setData(new ArrayList<SearchGoodsBean>());
							}
						}else{
							// The "?" in the header text is replaced by the count, e.g. 57.
							productCountView.setText(countText.replace("?",
									String.valueOf(count)));
							
							mSearchListBean = JSON.toJavaObject(data, SearchListBean.class);
							LogUtil.d(TAG, "mSearchListBean-------" + mSearchListBean.toString().trim());
							
							if(mSearchListBean.getList() != null){
								
								// The first reply of a keyword appends the four groups in the order of
								// productSelectGroup 0..3: category, mall, brand, then an empty group for
								// the price range, and builds a fresh adapter over them. Later replies
								// (pages, sorts, filters) keep them with what is picked.
								searchGoodsBeans = mSearchListBean.getList();
								LogUtil.d(TAG, "searchGoodsBeans-------" + searchGoodsBeans.toString());
								if (sjShaixuanLists.isEmpty()) {
									sjShaixuanLists.add(getListSjShaixuan(mSearchListBean.getCategory_name()));
									sjShaixuanLists.add(getListSjShaixuan(mSearchListBean.getMall_name()));
									sjShaixuanLists.add(getListSjShaixuan(mSearchListBean.getBrand_name()));
									sjShaixuanLists.add(new ArrayList<SJShaixuanItem>());
									shaixuanAdapter = new SJShaixuanAdapter(
											ProductMainActivity.this,productSelectGroup,
											sjShaixuanLists);
									productSelectListView.setAdapter(shaixuanAdapter);
								}
								
								

								// Page 1 (new keyword, new sort, filter done or pull refresh)
								// replaces the rows; a later page appends, so page 3 with 20 rows
								// grows the list by 20.
								if (page == 1) {
									productListAdapter.setData(searchGoodsBeans);
								} else {
									productListAdapter.appendList(searchGoodsBeans);
								}

							}
							
						}
						
						
					} catch (Exception e) {
						// Any parse failure or missing field, including a null filter array, ends
						// here; the list keeps what it had.
						ToastUtil.show(ProductMainActivity.this, "后台数据出错");
					}
					break;
				default:
	
					ToastUtil.show(ProductMainActivity.this, (String) msg.obj);
					break;

				}
			}
		};
		// The requester posts its replies to the handler above.
		httpRequester = new HttpRequesterNew(this, 1, productSearchHandler);

	}
	
	/**
	 * Turns a JSON array of names into filter items, led by a "全部" entry. Example: ["A","B"] gives
	 * three items "全部", "A", "B". A null array throws, and the handler's try turns that into the
	 * data error toast.
	 */
	private ArrayList<SJShaixuanItem> getListSjShaixuan(JSONArray jsonArray){
		ArrayList<SJShaixuanItem> sjShaixuanItems = new ArrayList<SJShaixuanItem>();
		
		SJShaixuanItem sjShaixuanItem0 = new SJShaixuanItem();
		sjShaixuanItem0.setNameString("全部");
		sjShaixuanItems.add(sjShaixuanItem0);
		
		for(int m = 0;m < jsonArray.size();m++){
			SJShaixuanItem sjShaixuanItem = new SJShaixuanItem();
			sjShaixuanItem.setNameString(jsonArray.getString(m));
			sjShaixuanItems.add(sjShaixuanItem);
		}
		
		return sjShaixuanItems;
	}


	/**
	 * 初始化列表及搜索内容列表视图
	 */
	private void initViewPager() {
		// views is rebuilt here, so its order list page first and filter page second is what the
		// pager and ViewSwitchOnClickListener rely on.
		mTabPager = (ViewPager) findViewById(R.id.product_main_tabpager);
		views = new ArrayList<View>();
		views.add(productMainView);
		views.add(productSelectView);
		PagerAdapter pagerAdapter = new ProductMainPagerAdapter();
		mTabPager.setAdapter(pagerAdapter);
	}

	/**
	 * 初始化商品列表
	 */
	private void initProductMainView() {
		// Inflates the list page, wires the four sort tabs, item clicks, scroll paging and pull
		// refresh.
		productMainView = layoutInflater
				.inflate(R.layout.product_list, null);
		productListView = (PullToRefreshListView) productMainView
				.findViewById(R.id.product_list_productListView);
		productListView.setAdapter(productListAdapter);
		rl_product_count = (RelativeLayout) productMainView
				.findViewById(R.id.rl_product_count);
		countText = getResources().getString(
				R.string.product_list_headerText1);// 获取固定文本
		productCountView = (TextView) productMainView
				.findViewById(R.id.product_list_productCount);// 获取商品总数，下同
		// Count and position labels start hidden; the count bar is shown by the handler on each
		// reply.
		productCountView.setText(countText.replace("?", String
				.valueOf(count)));
		productCountView.setVisibility(View.GONE);
		currentPositionText = getResources().getString(
				R.string.product_list_headerText2);
		currentProductView = (TextView) productMainView
				.findViewById(R.id.product_list_currentProduct);
		currentProductView.setText(currentPositionText.replace("?", "0"));
		currentProductView.setVisibility(View.GONE);
		priceLayout = (LinearLayout) productMainView
				.findViewById(R.id.price_select);
		priceUp = (ImageView) productMainView.findViewById(R.id.price_up);
		priceDown = (ImageView) productMainView.findViewById(R.id.price_down);
		priceText = (TextView) productMainView.findViewById(R.id.price_text);
		soldLayout = (LinearLayout) productMainView
				.findViewById(R.id.sold_select);
		soldUp = (ImageView) productMainView.findViewById(R.id.sold_up);
		soldDown = (ImageView) productMainView.findViewById(R.id.sold_down);
		soldText = (TextView) productMainView.findViewById(R.id.sold_text);
		defaultLayout = (TextView) productMainView
				.findViewById(R.id.default_select);
		newLayout = (TextView) productMainView.findViewById(R.id.new_select);

		// Each tab sets layoutSelected, lets initProductMainBar pick the sort and send page 1,
		// then flips up for the next tap. Example from the start: tapping sold gives type 2 and
		// leaves up false; tapping sold again gives type 1.
		defaultLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutSelected = 0;
				initProductMainBar(layoutSelected, up);
				up = !up;
				lastSelected = layoutSelected;
			}
		});
		soldLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutSelected = 1;
				initProductMainBar(layoutSelected, up);
				up = !up;
				lastSelected = layoutSelected;
			}
		});
		priceLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutSelected = 2;
				initProductMainBar(layoutSelected, up);
				up = !up;
				lastSelected = layoutSelected;
			}
		});
		newLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutSelected = 3;
				initProductMainBar(layoutSelected, up);
				up = !up;
				lastSelected = layoutSelected;
			}
		});
		productListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						if (!NetworkUtils.isNetworkConnected(ProductMainActivity.this)) {
							Toast.makeText(ProductMainActivity.this, getString(R.string.network_unavailable_message),
									Toast.LENGTH_SHORT).show();
						} else{
							// Positions count the header row the pull-to-refresh list adds, hence
							// the minus one. The chosen bean is left in Constant.product; the
							// intent itself carries only isParity false.
							Constant.product = productListAdapter.getList().get(position - 1);
							Intent intent = new Intent(ProductMainActivity.this, ProductDetailActivity.class);
							intent.putExtra("isParity", false);
							startActivity(intent);
						}
					}
				});
		// Only pulling at the bottom of the list triggers onRefresh.
		productListView.setMode(Mode.PULL_FROM_END);
		productListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The position label is updated on every scroll but kept hidden.
				currentProductView.setText(currentPositionText.replace("?", ""
						+ firstVisibleItem));
				currentProductView.setVisibility(View.GONE);
				// When the last row comes into view, no search waits for its reply and the shop has
				// more rows than are listed, the next page is requested. Its rows are appended by the
				// handler.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && searching == 0
						&& productListAdapter.getCount() < count) {
					// Example: 20 rows listed, count 57 and no request pending, so reaching the
					// end asks for page 2.
					page++;
					searchGoods();
				}
			}
		});
		productListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling at the end reloads from page 1 with the current query, replacing the
				// list when the reply comes.
				String label = DateUtils.formatDateTime(ProductMainActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				page = 1;
				searchGoods();
			}
		});
	}

	/**
	 * Sort tab last tapped: 0 default, 1 sold, 2 price, 3 new.
	 */
	int layoutSelected = 0;
	/**
	 * Tab of the tap before; a different value makes initProductMainBar start the new tab in the
	 * up state.
	 */
	int lastSelected = 0;
	/**
	 * Direction state flipped after each tab tap.
	 */
	boolean up = true;

	/**
	 * Sort code read by searchGoods: 0 adds no order, 1 is price descending, 2 is price ascending,
	 * 3 is update_date ascending; 4 and 5 add nothing either.
	 */
	int type = 0;

	/**
	 * 初始化按价格，按销量查询
	 * 
	 * @param button
	 * @param up
	 */
	@SuppressLint("NewApi")
	private void initProductMainBar(int button, boolean up) {
		// Resets all four tabs to the outlined gray look, then highlights the chosen one, sets
		// type and page 1 and sends a search. Switching tabs only changes the local up, so the
		// field keeps flipping from its own value. The sold tab sets the same price type codes as
		// the price tab. A button outside 0..3 only resets the look and sends nothing.
		if (lastSelected != layoutSelected) {
			up = true;
		}
		priceLayout.setBackground(getResources().getDrawable(
				R.drawable.kuang_shape_orange));
		priceDown.setVisibility(View.INVISIBLE);
		priceUp.setVisibility(View.INVISIBLE);
		priceText.setTextColor(getResources().getColor(R.color.gray));
		soldLayout.setBackground(getResources().getDrawable(
				R.drawable.kuang_shape_orange));
		soldDown.setVisibility(View.INVISIBLE);
		soldUp.setVisibility(View.INVISIBLE);
		soldText.setTextColor(getResources().getColor(R.color.gray));
		defaultLayout.setBackground(getResources().getDrawable(
				R.drawable.kuang_shape_orange));
		defaultLayout.setTextColor(getResources().getColor(R.color.gray));
		newLayout.setBackground(getResources().getDrawable(
				R.drawable.kuang_shape_orange));
		newLayout.setTextColor(getResources().getColor(R.color.gray));
		switch (button) {
		// Both branches of the default tab do the same: type 0 and page 1.
		case 0:
			if (up) {
				defaultLayout.setBackgroundColor(getResources().getColor(
						R.color.title_bg));
				defaultLayout.setTextColor(getResources().getColor(R.color.white));
				page = 1;
				type = 0;
				searchGoods();
			} else {
				defaultLayout.setBackgroundColor(getResources().getColor(
						R.color.title_bg));
				defaultLayout.setTextColor(getResources().getColor(R.color.white));
				page = 1;
				type = 0;
				searchGoods();
			}
			break;
		case 1:
			if (up) {
				soldLayout.setBackgroundColor(getResources().getColor(
						R.color.title_bg));
				soldDown.setVisibility(View.INVISIBLE);
				soldUp.setVisibility(View.VISIBLE);
				page = 1;
				type = 2;
			} else {
				soldLayout.setBackgroundColor(getResources().getColor(
						R.color.title_bg));
				soldDown.setVisibility(View.VISIBLE);
				soldUp.setVisibility(View.INVISIBLE);
				page = 1;
				type = 1;
			}
			soldText.setTextColor(getResources().getColor(R.color.white));
			searchGoods();
			break;
		case 2:
			if (up) {
				priceLayout.setBackgroundColor(getResources().getColor(
						R.color.title_bg));
				priceDown.setVisibility(View.INVISIBLE);
				priceUp.setVisibility(View.VISIBLE);
				type = 2;
				page = 1;
			} else {
				priceLayout.setBackgroundColor(getResources().getColor(
						R.color.title_bg));
				priceDown.setVisibility(View.VISIBLE);
				priceUp.setVisibility(View.INVISIBLE);
				type = 1;
				page = 1;
			}
			priceText.setTextColor(getResources().getColor(R.color.white));
			searchGoods();
			break;
		// Both branches of the new tab do the same: type 3 and page 1.
		case 3:
			if (up) {
				newLayout.setBackgroundColor(getResources().getColor(
						R.color.title_bg));
				newLayout.setTextColor(getResources().getColor(R.color.white));
				type = 3;
				page = 1;
				searchGoods();
			} else {
				newLayout.setBackgroundColor(getResources().getColor(
						R.color.title_bg));
				newLayout.setTextColor(getResources().getColor(R.color.white));
				type = 3;
				page = 1;
				searchGoods();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化搜索列表及搜索按钮
	 */
	private void initProductSelectView() {
		// Inflates the filter page: the expandable filter list, the price range fields and the
		// done and cancel buttons that switch back to page 0.
		productSelectView = layoutInflater.inflate(R.layout.product_select,
				null);
		productSelectListView = (ExpandableListView) productSelectView
				.findViewById(R.id.product_select_productSelectListView);
		priceScopeLayout = (RelativeLayout) productSelectView
				.findViewById(R.id.product_select_priceScopeLayout);
		fromPriceView = (EditText) productSelectView
				.findViewById(R.id.product_select_fromPrice);
		toPriceView = (EditText) productSelectView
				.findViewById(R.id.product_select_toPrice);
		wanchengBtn = (Button) productSelectView
				.findViewById(R.id.product_select_selectDoneBtn);
		wanchengBtn.setOnClickListener(new ViewSwitchOnClickListener(0));
		//取消分类的按钮
		cancel_fenlei = (ImageView) productSelectView
				.findViewById(R.id.cancel_fenlei);
		cancel_fenlei.setOnClickListener(new ViewSwitchOnClickListener(0));

		// Losing focus in a price field hides the keyboard for that field.
		fromPriceView.setOnFocusChangeListener(new priceOnFocusChangeListener());
		toPriceView.setOnFocusChangeListener(new priceOnFocusChangeListener());
		// Touching blank space on the page takes focus from the price fields, which hides the
		// keyboard through their focus listener; false lets the touch go on.
		productSelectView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				productSelectView.setFocusable(true); // 设置可以获得焦点
				productSelectView.setFocusableInTouchMode(true); // 设置为触摸模式
				productSelectView.requestFocus(); // 请求获得焦点
				return false;
			}
		});

		// Group ids 0 category, 1 mall, 2 brand, 3 price range; the adapter hands them back
		// through getGroup.
		productSelectGroup.add(0);
		productSelectGroup.add(1);
		productSelectGroup.add(2);
		productSelectGroup.add(3);
		productSelectListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Toggles a child item and adds or removes its name in the list of its
						// group, e.g. tapping "A" in group 1 puts "A" in select_mallid. The price
						// group 3 is left alone. The picks are sent only when the done button
						// searches again.
						int index = (Integer) shaixuanAdapter.getGroup(groupPosition);
						if (index != 3) {
							
							ArrayList<ArrayList<SJShaixuanItem>> tempList = shaixuanAdapter.getData();
							
							String isSelected = tempList.get(groupPosition).get(childPosition).getSelected();
							SJShaixuanItem changeObject = tempList.get(groupPosition).get(childPosition);
							String itemName = changeObject.getNameString();
							if (isSelected == "true") {
								changeObject.setSelected("false");
								if (index == 0) {
									select_catid.remove(itemName);
								}
								if (index == 1) {
									select_mallid.remove(itemName);
								}
								if (index == 2) {
									select_brandid.remove(itemName);
								}
							}else{
								changeObject.setSelected("true");
								if (index == 0) {
									select_catid.add(itemName);
								}
								if (index == 1) {
									select_mallid.add(itemName);
								}
								if (index == 2) {
									select_brandid.add(itemName);
								}
							}
							shaixuanAdapter.notifyDataSetChanged();
						}
						
						return true;
					}
				});
		productSelectListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView arg0,
							View arg1, int groupPosition, long arg3) {
						// For the price group the range layout is shown when the adapter's flag is
						// false and hidden when it is true; false lets the list expand or collapse
						// as usual.
						if (groupPosition == 3) {
							priceScopeLayout
									.setVisibility(shaixuanAdapter.isPriceScopeExpand ? View.GONE
											: View.VISIBLE);
						}
						return false;
					}
				});
		productSelectListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the filter list hides the keyboard of both price fields.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(fromPriceView.getWindowToken(), 0); // 强制隐藏键盘
				imm.hideSoftInputFromWindow(toPriceView.getWindowToken(), 0); // 强制隐藏键盘
				// 返回false否则会使按钮失去响应
				return false;
			}
		});
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit of the box, including setText in init and clear; a blank key does
		// nothing.
		if (!NetworkUtils.isNetworkConnected(this)) {
			ToastUtil.show(this, "网络不可用");
		} else {
			String key = searchText.getText().toString().trim();
			if (!FormatUtil.isEmpty(key)) {
				showSuggestionNames(key);
			} 
		}
	}

	/**
	 * 联想搜索
	 * @param key
	 */
	private void showSuggestionNames(String key) {
		if (!NetworkUtils.isNetworkConnected(this)) {
			ToastUtil.show(this, "暂无网络");
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.search_searchText:
			break;
		}
	}

	/**
	 * Builds the query for goods_search_list and sends it; the reply goes to productSearchHandler.
	 * Always sends token and page, and q only for a non-empty keyword.
	 */
	public void searchGoods() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", MyApplication.getTokenString());
		
		if (!FormatUtil.isEmpty(searchKey)) {
			parameters.put("q", searchKey );
		}
		// Each pick gets a key from its list index, e.g. picks "全部" then "X" give only
		// "category_nameaa1aa" = "X", as the "全部" entry is skipped but still uses index 0.
		for (int index = 0; index < select_catid.size(); index++) {
			if (select_catid.get(index) != "全部") {
				parameters.put(("category_name" + "aa" + index + "aa"), select_catid.get(index));	
			}
		}
		for (int index = 0; index < select_mallid.size(); index++) {
			if (select_mallid.get(index) != "全部") {
				parameters.put(("mall_name" + "aa" + index + "aa"), select_mallid.get(index));	
			}
		}
		for (int index = 0; index < select_brandid.size(); index++) {
			if (select_brandid.get(index) != "全部") {
				parameters.put(("brand_name" + "aa" + index + "aa"), select_brandid.get(index));
			}
		}
		// Price bounds are sent as typed, without number checks.
		if (fromPriceView.getText() != null
				&& !FormatUtil.isEmpty(fromPriceView.getText().toString())) {
			parameters.put("minPrice", fromPriceView.getText().toString());
		}
		if (toPriceView.getText() != null
				&& !FormatUtil.isEmpty(toPriceView.getText().toString())) {
			parameters.put("maxPrice", toPriceView.getText().toString());
		}
		if (type == 3) {
			parameters.put("orderby", "update_date");
			parameters.put("ordersc", "asc");
		} else if (type == 1) {
			parameters.put("orderby", "price");
			parameters.put("ordersc", "desc");
		} else if (type == 2) {
			parameters.put("orderby", "price");
			parameters.put("ordersc", "asc");
		} else if (type == 4) {
		} else if (type == 5) {

		}
		
		// With Constant.HIFORMCLASSIFY set and infoFour present, its values override the query:
		// the text "null" means absent, a "null" keyword removes q, and prices of "0.00" or "null"
		// are left out. Its mall, category and brand go under plain keys beside any indexed ones.
		if(Constant.HIFORMCLASSIFY && Constant.infoFour != null){
			
			Log.v("Young", "AAAAAA"+Constant.infoFour.getMin_price()+"--"+Constant.infoFour.getCategory());
			
			if(!Constant.infoFour.getKeyword().equals("null")){
				parameters.put("q", Constant.infoFour.getKeyword());
			}else{
				parameters.remove("q");
			}
			if(!Constant.infoFour.getMin_price().equals("0.00") && !Constant.infoFour.getMin_price().equals("null")){
				parameters.put("minPrice", Constant.infoFour.getMin_price());
			}
			if(!Constant.infoFour.getMax_price().equals("0.00") && !Constant.infoFour.getMax_price().equals("null")){
				parameters.put("maxPrice", Constant.infoFour.getMax_price());
			}
			if(!Constant.infoFour.getMall().equals("null")){
				parameters.put("mall_name", Constant.infoFour.getMall());
			}
			if(!Constant.infoFour.getCategory().equals("null")){
				parameters.put("category_name", Constant.infoFour.getCategory());
			}
			if(!Constant.infoFour.getBrand().equals("null")){
				parameters.put("brand_name", Constant.infoFour.getBrand());
			}
		}
		
		parameters.put("page", "" + page);
		
		// Raised before sending; the handler lowers it on the reply, and scroll paging waits while
		// it is above zero.
		searching++;
		httpRequester.executeGet(httpRequester.HttpURLEncode("goods_search_list",
				parameters));
		((ProgressBar) findViewById(R.id.pb_ms_detail))
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every sort choice resets to page 1 so the reply replaces the list.
		switch (v.getId()) {
		case R.id.clear:
			clear();
			break;
		case R.id.search:
			// A search from the button drops any sort: type 0, page 1.
			page = 1;
			type = 0;
			search();
			break;
		case R.id.product_list_paixu:
			// Opens the sort panel; cancel and each choice below close it.
			lin_paixu.setVisibility(View.VISIBLE);
			break;
			
		case R.id.cancel:
			
			lin_paixu.setVisibility(View.GONE);
			break;
		case R.id.didaogao:
			
			page = 1;
			type = 2;
			searchGoods();
			lin_paixu.setVisibility(View.GONE);
			break;
		case R.id.gaodaodi:
			page = 1;
			type = 1;
			searchGoods();
			lin_paixu.setVisibility(View.GONE);
			break;
		case R.id.zuixin:
			page = 1;
			type = 3;
			searchGoods();
			lin_paixu.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void back(View view) {    
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key closes the screen; repeats are ignored, and the
		// superclass handler is never called.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Undoes the register in init and closes the requester that delivers to the handler.
		unregisterReceiver(mNetworkStateReceiver);

		httpRequester.close();
		super.onDestroy();
	}

	/**
	 * Serves the two fixed pages from views; each page object is its view, which is why
	 * isViewFromObject compares identity.
	 */
	private class ProductMainPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	};
	
	
	
	

	/**
	 * 监听网络是否可用的广播接收器
	 */
	private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {

		// Only a lost connection shows a toast; a regained one is ignored.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!NetworkUtils.isNetworkConnected(context)) {
				Toast.makeText(ProductMainActivity.this,
						getString(R.string.network_disconnect),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Moves the pager to the page index given at construction, 0 for the list and 1 for filters.
	 * The done button also empties searchGoodsBeans, refreshes the list and sends page 1 with the
	 * current picks and price range.
	 */
	public class ViewSwitchOnClickListener implements android.view.View.OnClickListener
	{

		private int index = 0;

		public ViewSwitchOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId()){
				case R.id.product_list_fenlei:
					mTabPager.setCurrentItem(index);
					break;
				case R.id.cancel_fenlei:
					mTabPager.setCurrentItem(index);
					break;
				case R.id.product_select_selectDoneBtn:
					searchGoodsBeans.removeAll(searchGoodsBeans);
					productListAdapter.notifyDataSetChanged();
					mTabPager.setCurrentItem(index);
					page = 1;
					searchGoods();
					break;
			}
		}
	}
	
	/**
	 * Hides the keyboard of the price field that loses focus; gaining focus does nothing.
	 */
	private class priceOnFocusChangeListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (!hasFocus) {
				if (v.getId() == R.id.product_select_fromPrice) {
					imm.hideSoftInputFromWindow(
							fromPriceView.getWindowToken(), 0); // 强制隐藏键盘
				} else {
					imm.hideSoftInputFromWindow(
							toPriceView.getWindowToken(), 0); // 强制隐藏键盘
				}
			}
		}

	}
	
}
