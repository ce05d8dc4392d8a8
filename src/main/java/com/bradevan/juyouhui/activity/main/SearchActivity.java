/*
 * A product search screen that switches one list between stored search history and suggested names
 * as the user types. Hot-tag keywords fetched in init fill a paged header, and voice input and
 * barcode scanning are offered there too. Each path that reaches a search (typed text, a list row,
 * a hot tag, confirmed voice text, a resolved barcode name) opens ProductMainActivity with the
 * keyword in the "key" extra and writes it to history category "1". searchList is the shared list
 * behind the adapter: every view mode clears and refills it in place, then notifies the adapter.
 * Network replies arrive on Handlers, so UI updates run on the main thread.
 */
package com.bradevan.juyouhui.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easier.code.util.CaptureActivity;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.soujia.ProductMainActivity;
import com.bradevan.juyouhui.adapter.SearchListAdapter;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.model.SearchSYBean;
import com.bradevan.juyouhui.net.AsyncSuggestionNameLoader;
import com.bradevan.juyouhui.net.HttpRequester;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.store.DatabaseManager;
import com.bradevan.juyouhui.ui.KeywordsFlow;
import com.bradevan.juyouhui.ui.dialog.BaseDialog;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.JsonParser;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NetworkUtils;
import com.bradevan.juyouhui.util.ToastUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the click, item-click, focus and text-watcher interfaces itself, so the same instance
 * is registered as the listener on several widgets in init.
 */
public class SearchActivity extends BaseFragmentActivity implements
		OnClickListener, OnItemClickListener, OnFocusChangeListener,
		TextWatcher {

	protected static final String TAG = "SearchActivity";
	private EditText searchText;
	private TextView search;
	private ListView searchListView;

	/**
	 * 适配器
	 */
	private SearchListAdapter searchListAdapter;
	/**
	 * 数据
	 */
	private ArrayList<HashMap<String, Object>> searchList = new ArrayList<HashMap<String, Object>>();
	/**
	 * 数据加载器
	 */
	private AsyncSuggestionNameLoader asyncSuggestionNameLoader = new AsyncSuggestionNameLoader(
			3);

	/**
	 * Created in init and handed to asyncSuggestionNameLoader, which posts suggestion results back
	 * through it in a Bundle under "keys".
	 */
	private Handler handler;
	private DatabaseManager databaseManager;
	private Animation shake;

	/**
	 * 清理图片
	 */
	private ImageView clearView;
	private ImageView qrcode_scan;

	private LinearLayout ll_reload;
	private LinearLayout ll_data_loading;

	private HttpRequester httpRequester;
	private HttpRequesterNew httpRequesterNew;
	private HttpRequesterNew barCodeRequester;

	/**
	 * 提示
	 */
	private Toast mToast;

	/**
	 * 头部视图
	 */
	private View headerView;
	private TextView voiceTV;
	private TextView scanTV;

	@Override
	protected int getContentViewId() {

		return R.layout.product_search;
	}

	private String sid = "";

	/**
	 * 热门标签
	 */
	public List<String> tags = new ArrayList<String>();
	/**
	 * View ids of the nine keyword slots on one hot-tag page; slot j on a page always uses
	 * textIdList[j].
	 */
	private int[] textIdList = new int[] { R.id.text_word1, R.id.text_word2,
			R.id.text_word3, R.id.text_word4, R.id.text_word5, R.id.text_word6,
			R.id.text_word7, R.id.text_word8, R.id.text_word9 };
	private ViewPager myPager;
	/**
	 * The array is built while the nine fields are still null, so it starts as nine nulls;
	 * hotTagHandler writes the found views straight into its slots.
	 */
	class ViewHolder {
		private TextView textView_word1;
		private TextView textView_word2;
		private TextView textView_word3;
		private TextView textView_word4;
		private TextView textView_word5;
		private TextView textView_word6;
		private TextView textView_word7;
		private TextView textView_word8;
		private TextView textView_word9;

		private TextView[] textViewList = new TextView[] { textView_word1,
				textView_word2, textView_word3, textView_word4, textView_word5,
				textView_word6, textView_word7, textView_word8, textView_word9 };

	}

	/**
	 * Fills length slots with values from 1 to count, redrawing on any repeat. Setting n to -1
	 * makes the loop increment restart the scan at 0, so the new draw is checked against every
	 * earlier slot. Distinct values need length no greater than count. For example, length 3 and
	 * count 3 gives an order of 1, 2 and 3 such as [2, 3, 1]. The values are 1-based.
	 */
	public int[] getRandomArray(int length, int count) {
		// 创建数组
		int[] arr = new int[length];
		// 初始化，取值不重复
		for (int m = 0; m < length; m++) {
			int temp = random(count);
			if (m == 0) {
				arr[0] = temp;
			} else {
				for (int n = 0; n < m; n++) {
					if (temp == arr[n]) {
						temp = random(count);
						n = -1;
					}
				}
				arr[m] = temp;
			}
		}
		return arr;
	}

	// 随机方法
	private int random(int count) {
		// Math.random() lies in [0, 1), so the product truncates to 0..count-1, and adding 1 gives
		// 1..count.
		return (int) (count * Math.random() + 1);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		PushAgent.getInstance(this).onAppStart();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		databaseManager = new DatabaseManager(this);
		searchListView = (ListView) findViewById(R.id.search_history_suggestion_listview);

		headerView = getLayoutInflater().inflate(R.layout.product_search_header,
				null);
		voiceTV = (TextView) headerView.findViewById(R.id.txt_yuyin);
		scanTV = (TextView) headerView.findViewById(R.id.txt_qr);
		voiceTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_yuyin();
			}
		});
		scanTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_qr();
			}
		});
		// The header takes list position 0, so every row in searchList sits one position later,
		// which onItemClick undoes. It is added before setAdapter, which older ListView versions
		// require.
		searchListView.addHeaderView(headerView);
		searchListAdapter = new SearchListAdapter(this, searchList);
		searchListView.setAdapter(searchListAdapter);
		searchListView.setOnItemClickListener(this);

		searchText = (EditText) findViewById(R.id.search_searchText);
		searchText.addTextChangedListener(this);

		searchText.setOnFocusChangeListener(this);

		qrcode_scan = (ImageView) findViewById(R.id.qrcode_scan);
		qrcode_scan.setOnClickListener(this);
		clearView = (ImageView) findViewById(R.id.clear);
		clearView.setOnClickListener(this);
		search = (TextView) findViewById(R.id.search);
		search.setOnClickListener(this);
		searchListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});

		// Hot-tag results arrive on hotTagHandler, barcode lookups on barCodeHandler. Both are field
		// initializers, so they already exist at this point.
		httpRequesterNew = new HttpRequesterNew(this, 1, hotTagHandler);
		barCodeRequester = new HttpRequesterNew(this, 1, barCodeHandler);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", MyApplication.getTokenString());
		// The hot-tag request is sent once per creation, and its reply builds the header pages in
		// hotTagHandler.
		httpRequesterNew.executeGet(httpRequesterNew
				.HttpURLEncode("goods_search", parameters));


		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle data = msg.getData();
				// The list is replaced only when more than one key comes back. With one key or
				// none, the single typed-key row placed by showSuggestionNames stays.
				if (data.getStringArrayList("keys").size() > 1) {
					searchList.removeAll(searchList);
					searchList.addAll(FormatUtil.convertLStrToLMap(data
							.getStringArrayList("keys")));
					searchListAdapter.notifyDataSetChanged();
				}
			}
		};
		// Shows the initial list, which is the history because the box starts empty.
		showHistory();

		myPager = (ViewPager) headerView.findViewById(R.id.viewpager);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		// The recognizer must exist before setParam, since setParam writes every parameter into
		// mIat.
		mIat = SpeechRecognizer.createRecognizer(SearchActivity.this, mInitListener);
		mIatDialog = new RecognizerDialog(SearchActivity.this, mInitListener);
		setParam();
	}

	private void showTip(String textString) {
		mToast.setText(textString);
		mToast.show();
	}

	/**
	 * Feeds five randomly chosen entries of arr into the flow. Each chosen index is appended to
	 * randomString as digits, and a new index is redrawn while its digits already appear in that
	 * string.
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, List<String> arr) {
		int[] indexes = new int[arr.size()];
		int size = 5;
		String randomString = "";
		for (int i = 0; i < size; i++) {
			int randomInt = (int) (Math.random() * arr.size());
			while (randomString.contains(randomInt+"")){
				randomInt = (int) (Math.random() * arr.size());
			}
			randomString = randomString + randomInt;
			String tmp = arr.get(randomInt);
			keywordsFlow.feedKeyword(tmp);
		}
	}

	public void clear() {
		searchText.setText("");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		// 友盟
		MobclickAgent.onResume(this);
	}

	// 监听输入框
	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, including setText calls from clear, scanning and hot tags.
		// Non-empty trimmed text asks for suggestions and blank text shows history. When offline
		// it only shows a toast and leaves the list as it is.
		if (NetworkUtils.isNetworkConnected(this)) {
			String key = searchText.getText().toString().trim();
			if (key != null && !"".equals(key)) {
				showSuggestionNames(key);
			} else {
				showHistory();
			}
		} else {
			showTip("网络不可用");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void doSearch(String key) {
		Intent intent = new Intent(this, ProductMainActivity.class);
		intent.putExtra("key", key);
		startActivityForResult(intent, 0);
	}

	// 监听焦点改变
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.search_searchText && hasFocus) {
			showHistory();
		}
	}

	// 显示搜索历史
	private void showHistory() {
		// Acts only when the box is blank, so a focus change with text present leaves the
		// suggestions alone.
		String key = searchText.getText().toString();

		if (key == null || "".equals(key.trim())) {
			ArrayList<HashMap<String, Object>> history = databaseManager
					.getSearchHistory("1");
			if (history.size() > 0) {
				searchList.removeAll(searchList);
				searchList.addAll(history);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item", "clear_history_item");
				// A sentinel row with the text "clear_history_item" is placed last; onItemClick
				// treats it as a command to wipe history, not as a keyword.
				searchList.add(map);
				searchListAdapter.notifyDataSetChanged();
			} else {
				doNotShowHistory();
			}
		}
	}

	// 显示自动补充名称
	private void showSuggestionNames(String key) {
		if (NetworkUtils.isNetworkConnected(this)) {
			// The typed key is put in as the first row so it can be tapped before any suggestions
			// arrive. The loader's reply replaces it later through handler.
			searchList.removeAll(searchList);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item", key);
			searchList.add(map);

			searchListAdapter.notifyDataSetChanged();
			// 异步加载补充名称
			asyncSuggestionNameLoader.getSuggestionName(handler, key);
		} else {
			showTip("暂无网络");
		}
	}

	private void doNotShowHistory() {
		searchList.removeAll(searchList);
		searchListAdapter.notifyDataSetChanged();
	}

	// 选择历史
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Position 0 is the header view. Other positions are shifted by one, so the first history
		// row at position 1 reads searchList index 0.
		if (position == 0) {
			return;
		}
		String selectedKey = searchList.get(position- 1).get("item").toString().trim();
		if (selectedKey != null && !selectedKey.equals("")) {
			if (selectedKey.equals("clear_history_item")) {
				databaseManager.deleteSearchHistory("1");
				doNotShowHistory();
			} else {
				// The chosen row is recorded again even if it came from history, and then the
				// search starts.
				databaseManager.insertSearchHistory(selectedKey, "1");
				doSearch(selectedKey);
			}
		}
	}

	public void search() {
		String text = searchText.getText().toString().trim();
		// The search starts before history is updated. The text is added only when no stored item
		// equals it exactly, so repeated searches do not create duplicates.
		if (!FormatUtil.isEmpty(text)) {
			doSearch(text);
			ArrayList<HashMap<String, Object>> history = databaseManager
					.getSearchHistory("1");
			boolean install = true;
			for (int i = 0; i < history.size(); i++) {
				String key = history.get(i).get("item")
						.toString();
				if (key.equals(text)) {
					install = false;
				}
			}
			if (install) {
				databaseManager.insertSearchHistory(text, "1");
			}
		} else {
			// Blank input only shakes the box and moves focus back to it; nothing is started.
			searchText.startAnimation(shake);
			searchText.requestFocus();
		}
	}

	/**
	 * Only shows a toast whose text depends on the login state; no activity is started.
	 */
	public void qr_serach() {
		Intent intent = new Intent();
		if (!MyApplication.getLoginState()) {
			ToastUtil.show(SearchActivity.this, "登录");

		} else {
			ToastUtil.show(SearchActivity.this, "个人中心");
		}
	}

	public void reload() {
	}

	@Override
	public void onDestroy() {
		// Releases the database and the suggestion loader before the superclass call.
		// httpRequester is closed only when it has been set.
		databaseManager.closeDB();
		asyncSuggestionNameLoader.close();
		if (httpRequester != null) {
			httpRequester.close();
		}
		super.onDestroy();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Pages are prebuilt views: instantiateItem adds the view at that position and returns the
	 * view itself as the page key, which is why isViewFromObject compares by identity.
	 */
	class Pageradapter extends PagerAdapter {
		ArrayList<View> mViewList = new ArrayList<View>();

		public Pageradapter(ArrayList<View> viewList) {
			mViewList = viewList;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(mViewList.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViewList.get(position));

			return mViewList.get(position);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 二维码
			case R.id.qrcode_scan:
				qr_serach();
				break;
			// 清理
			case R.id.clear:
				clear();
				break;
			// 搜索
			case R.id.search:
				search();
				break;
		}
	}

	/**
	 * Request code for the scanner. doSearch uses 0, so a return from the results screen reaches
	 * the default branch.
	 */
	private static final int TO_SCAN = 99;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case TO_SCAN:
				// A successful scan fills the box and looks up the barcode, whose name barCodeHandler
				// then searches.
				if (resultCode == RESULT_OK) {
					// The scanner returns its text in the "RESULT" extra. Putting it in the box
					// also triggers afterTextChanged, and the bar_code request then resolves it to
					// a product name.
					String scanStr = data.getStringExtra("RESULT");
					searchText.setText(scanStr);
					LogUtil.d(TAG, "code----------=" + scanStr);
					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("token", MyApplication.getTokenString());
					parameters.put("code", scanStr);
					barCodeRequester.executeGet(barCodeRequester.HttpURLEncode(
							"bar_code", parameters));
				} else if (resultCode == RESULT_CANCELED) {
					showTip("扫描取消");
				} else {
					showTip("扫描异常");
				}
				break;

			default:
				break;
		}
		// Runs after every returning activity, so history reflects searches recorded meanwhile
		// whenever the box is blank.
		showHistory();
	}


	// 热门搜索
	@SuppressLint("HandlerLeak")
	public Handler hotTagHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 200 marks a successful reply whose obj is the JSON text; any other code carries a
			// message string that is shown as it is.
			if (msg.what == 200) {
				try {
					LogUtil.d(TAG, "msg.obj-------" + msg.obj);
					JSONObject json = JSON.parseObject((String) msg.obj)
							.getJSONObject("data");
					SearchSYBean msSearchSYBean = JSON.toJavaObject(json,
							SearchSYBean.class);
					LogUtil.d(TAG, "msSearchSYBean-------"
							+ msSearchSYBean.toString());

					tags = msSearchSYBean.getTag();
					int count = tags.size();
					// A random order of tag numbers from 1 to count, so each tag appears exactly
					// once across the pages.
					int tagOrder[] = getRandomArray(count, count);
					// 每页9个标签，按随机顺序分页
					int index = count % 9 == 0 ? count / 9 : count / 9 + 1;

					ArrayList<View> viewList = new ArrayList<View>();
					for (int i = 0; i < index; i++) {
						ViewHolder viewHolder = new ViewHolder();

						// Every page holds 9 tags except a short last page. With 20 tags, pages 0
						// and 1 get 9 each, and page 2 has (2+1)*9 = 27 > 20, so it gets 20 % 9 =
						// 2. With 18 tags, 18 is not greater than 18, so the last page still gets
						// 9.
						int num = (i + 1) * 9 > count ? count % 9 : 9;
						LayoutInflater lf = LayoutInflater
								.from(SearchActivity.this);
						View view = lf.inflate(R.layout.remen_item, null);
						viewList.add(view);

						for (int j = 0; j < num; j++) {
							viewHolder.textViewList[j] = (TextView) view
									.findViewById(textIdList[j]);
							// tagOrder holds 1-based numbers, so 1 is subtracted to index tags.
							viewHolder.textViewList[j].setText(tags
									.get(tagOrder[i * 9 + j] -1));
							int random = (int) (Math.random() * 10);
							// A draw from 0 to 9, reduced mod 3, picks one of the three ranColor
							// entries.
							viewHolder.textViewList[j].setTextColor(ranColor[random % 3 ]);
							// Only filled slots are made visible, so a short last page shows just
							// its tags.
							viewHolder.textViewList[j].setVisibility(View.VISIBLE);
							viewHolder.textViewList[j]
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											String keyword = ((TextView) v)
													.getText().toString();
											if (!FormatUtil.isEmpty(keyword)) {
												searchText.setText(keyword);
												databaseManager
														.insertSearchHistory(
																keyword, "1");
												Intent intent = new Intent(
														SearchActivity.this,
														ProductMainActivity.class);
												intent.putExtra("key", keyword);
												// A hot-tag tap starts the results screen without a
												// request code, unlike doSearch.
												startActivity(intent);
											}
										}
									});
						}
					}

					SearchActivity.this.myPager.setAdapter(new Pageradapter(
							viewList));
				} catch (Exception e) {
					showTip("后台数据出错");
					e.printStackTrace();
				}
			} else {
				showTip((String) msg.obj);
			}
		}
	};

	private int ranColor[] = new int[] {0xFF000000,0xFF000000,0xFF000000,};

	// ----------------------------------------------------------------------------------------
	// （语音）
	private SpeechRecognizer mIat;// 语音识别对象
	private RecognizerDialog mIatDialog;// 语音识别交互界面对象

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// Any init code other than success is reported with its number in a toast.
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		// Called for each result the dialog delivers; every non-empty parsed text opens a
		// confirmation dialog before anything is searched.
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			if (!TextUtils.isEmpty(text)) {
				showYuyinConfirm(text);
			}
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

	};

	/**
	 * 后台解析具体商品名称
	 */
	public Handler barCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 200) {
				try {
					LogUtil.d(TAG, "msg.obj-------" + msg.obj);
					JSONObject json = JSON.parseObject((String) msg.obj)
							.getJSONObject("data");
					// An empty name does nothing, while a non-200 reply or a parse failure shows
					// the "product not found" toast.
					String name = json.getString("name");

					if (!TextUtils.isEmpty(name)) {
						databaseManager.insertSearchHistory(name, "1");
						Intent intent = new Intent(SearchActivity.this,
								ProductMainActivity.class);
						intent.putExtra("key", name);
						startActivity(intent);
					}
				} catch (Exception e) {
					Toast.makeText(SearchActivity.this, "亲，您扫描的商品暂时没有喔",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SearchActivity.this, "亲，您扫描的商品暂时没有喔",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void setParam() {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);

		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

		// lag is fixed, so the else branch always runs and sets Chinese with the mandarin accent.
		String lag = "mandarin";
		// 设置语言
		if (lag.equals("en_us")) {
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}

		// The leading and trailing silence limits in milliseconds before recognition stops.
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
		mIat.setParameter(SpeechConstant.ASR_PTT, "0");
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");

		// The recorded audio is written under the external storage directory.
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	// 语音
	public void txt_yuyin() {
		// 显示听写对话框
		mIatDialog.setListener(mRecognizerDialogListener);
		// The listener is set before show, so its results go to mRecognizerDialogListener.
		mIatDialog.show();
		showTip(getString(R.string.text_begin));
	}

	// 二维码扫描
	public void txt_qr() {
		Intent intent = new Intent(SearchActivity.this, CaptureActivity.class);
		// The scanner's result returns to onActivityResult under TO_SCAN.
		startActivityForResult(intent, TO_SCAN);
	}

	/**
	 * 确认语音识别结果，或重新语音
	 *
	 * @param word 识别结果
	 */
	
	private void showYuyinConfirm(final String word) {
		// The negative button reopens voice input with the same listener. The positive button
		// records the word in history and opens the results screen with it.
		final BaseDialog dialog = new BaseDialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setTitle("亲,您是否想要搜索：");
		dialog.setMessage(word);
		dialog.setNegativeButton("重新语音", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mIatDialog.setListener(mRecognizerDialogListener);
				mIatDialog.show();
				showTip(getString(R.string.text_begin));
			}
		});
		dialog.setPositiveButton("确认搜索", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				databaseManager.insertSearchHistory(word, "1");
				Intent intent = new Intent(SearchActivity.this,
						ProductMainActivity.class);
				intent.putExtra("key", word);
				startActivity(intent);
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.dialog_search);
		dialog.show();
	}
}
