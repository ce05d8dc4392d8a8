/*
 * Shows one product read from the shared Constant.product: its image, price, mall name and a list
 * of other malls' offers. From here the user can mark it as a favorite, share it, or open mall
 * links in AdActivity. init() prepares the screen once: it normalizes the goods id, drops
 * other-mall entries whose getters throw before the adapter reads them, and records a
 * browse-history entry when logged in. Favoriting runs on a worker thread and reports through
 * favoriteHandler (what 0 means success, anything else failure). Sharing fills the static
 * Data.shareInfoMap, starts ThirdPartShareActivity, and shows the outcome in onActivityResult for
 * request code 20000.
 */
package com.bradevan.juyouhui.activity.soujia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.maisha.AdActivity;
import com.bradevan.juyouhui.activity.share.ThirdPartShareActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.model.Mall;
import com.bradevan.juyouhui.model.SearchGoodsBean;
import com.bradevan.juyouhui.model.SearchListMall;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.store.DatabaseManager;
import com.bradevan.juyouhui.ui.listView.AllItemListView;
import com.bradevan.juyouhui.util.Constant;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.NetworkUtils;
import com.bradevan.juyouhui.util.ToastUtil;
import com.bradevan.juyouhui.util.UserKeeper;
import com.bradevan.juyouhui.weibo.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseFragmentActivity {

	/**
	 * Copied from the product in init and used only for the price and mall labels.
	 */
	private String price;
	private String mallName;

	/**
	 * The same object as Constant.product, so setGoods_id and other changes made through it are
	 * seen by every other holder of Constant.product.
	 */
	private SearchGoodsBean product;
	private Mall mall;
	private int mallnum;

	@Res(R.id.product_detail_lowest_price)
	private TextView product_detail_lowest_price;

	private LayoutInflater mInflater;
	private AllItemListView mallCountListV;

	public View shareView;

	private RequestQueue mRequestQueue;

	/**
	 * Built at construction with this activity; onDestroy closes it.
	 */
	private DatabaseManager databaseManager = new DatabaseManager(this);
	private ImageButton btn_product_favorite;
	private HttpRequesterNew favoriteRequester;

	private Mall lowestPriceMall;
	private Button product_detail_goto_check;

	/**
	 * Stays empty unless the product has a big image URL; see init.
	 */
	private String imageUrl = "";
	private String shareImgUrl = "";

	public AlertDialog dialog;

	private ProgressDialog progressDialog;
	@SuppressLint("HandlerLeak")
	public Handler favoriteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				Toast.makeText(
						ProductDetailActivity.this,
						ProductDetailActivity.this
								.getString(R.string.product_favorite_success),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						ProductDetailActivity.this,
						ProductDetailActivity.this
								.getString(R.string.product_favorite_fail),
						Toast.LENGTH_SHORT).show();
			}

		}

	};

	private boolean isLowestPrice = false;

	@Override
	protected int getContentViewId() {
		return R.layout.product_detail;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

		// 将activity加入
		((MyApplication) getApplication()).addActivity(this);

		// Each activity gets its own request queue, which onDestroy stops.
		mRequestQueue = Volley.newRequestQueue(this);

		isLowestPrice = this.getIntent().getBooleanExtra("isLowestPrice",
				false);

		// Constant.product must be set before this activity starts; if it is null, the next line
		// throws.
		product = Constant.product;

		price = product.getPrice();

		mallName = product.getMname();

		// A non-empty id overwrites goods_id, which favorite(), insertSkimHistory() and the
		// favorite check below all send. An empty or null id leaves goods_id as it was.
		if (product.getId() != null && !product.getId().equals("")) {
			product.setGoods_id(product.getId());
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.submit_loading));
		progressDialog.setCancelable(false);
		Window window = progressDialog.getWindow();

		// 对话框透明度与背景变暗程度
		WindowManager.LayoutParams lp = window.getAttributes();

		// Makes the dialog 70% opaque and dims what lies behind it to half.
		lp.alpha = 0.7f;
		lp.dimAmount = 0.5f;

		window.setAttributes(lp);

		// 商品详情描述
		TextView productDescription = (TextView) findViewById(R.id.product_detail_description);
		productDescription.setText(product.getName());

		btn_product_favorite = (ImageButton) findViewById(R.id.btn_product_favorite);

		ImageLoader mImageLoader = new ImageLoader(
				this.mRequestQueue, MyBitmapCache.getInstance());

		// 商品图片
		ImageView productImage = (ImageView) findViewById(R.id.product_detail_Img);

		// The image is loaded only when a big image URL exists. The big URL is shown on screen,
		// scaled to at most 400 by 400, with loadingif as a placeholder and ic_launcher on error.
		if (product.getBig_img_url() != null) {
			imageUrl = product.getImg_url();

			shareImgUrl = product.getBig_img_url();

			ImageLoader.ImageListener mImageListener = ImageLoader
					.getImageListener(productImage, R.drawable.loadingif,
							R.drawable.ic_launcher);

			/** 加载图片 **/
			mImageLoader.get(shareImgUrl, mImageListener,
					400, 400, true);

		}
		// 商品价格
		TextView productPrice = (TextView) findViewById(R.id.product_detail_price);
		String price_unit = getResources().getString(R.string.price_unit);
		// Joins the raw price string with the unit, so a null price shows as "null" followed by
		// the unit.
		productPrice.setText(price + price_unit);

		// 商城名称
		TextView productMallDescription = (TextView) findViewById(R.id.product_detail_mall_description);
		productMallDescription.setText(mallName);

		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("color_bg", "5f970e");
		extras.put("color_bg_top", "5f970e");
		extras.put("color_border", "FFFFFF");
		extras.put("color_link", "FFFFFF");
		extras.put("color_text", "FFFFFF");
		extras.put("color_url", "0066CC");

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.product_detail_lowest_layout);

		// 读取用户信息
		User user = UserKeeper.readUser(this, "user_soujiayi");

		// The button switches to the "on" drawable only when a stored user with a non-empty
		// username exists and the local database holds a goods favorite for this goods_id.
		// Otherwise the button keeps its layout default.
		if (user != null && !FormatUtil.isEmpty(user.getUsername())) {
			if (databaseManager.isFavoriteExist("goods", product.getGoods_id())) {
				btn_product_favorite.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.menu_favorite_on));
			}
		}

		// 商城比价
		favoriteRequester = new HttpRequesterNew(this, 1, null);

		// 添加商品记录
		insertSkimHistory();

		Log.v("Young", "数量：" + product.getOther_mall_count());

		// Shows the count string as the server sent it; it is not checked against the list size.
		product_detail_lowest_price.setText(product.getOther_mall_count());

		List<Integer> badIndexes = new ArrayList<Integer>();
		// Getters that throw mark an entry as bad; its index is collected, last first, so it can be
		// removed after the loop ends without shifting the positions still to be removed.
		for (int i = 0; i < product.getOther_mall().size(); i++) {
			SearchListMall mall = product.getOther_mall().get(i);

			try {
				mall.getMname();
				mall.getPrice();
				mall.getUrl();

			} catch (Exception e) {

				// 有些脏数据，需要删除
				badIndexes.add(0, i);

				Log.e("Young", "product mallCount data is null!");
			}

		}
		// The (int) cast selects remove(int index); remove(Integer) would look for an equal
		// element instead. For example, bad entries at 1 and 3 are held as [3, 1], so removing 3
		// first leaves index 1 still pointing at the right item.
		for (Integer j : badIndexes) {
			product.getOther_mall().remove((int) j);
		}

		// Compares the count string with "0"; a missing count hides the list like "0", any other
		// text, even empty, shows it.
		if (product.getOther_mall_count() != null && !product.getOther_mall_count().equals("0")) {

			// 初始化其他商城列表
			mallCountListV = (AllItemListView) findViewById(R.id.product_detail_list);
			// The adapter reads product.getOther_mall() live, so it shows only the entries that
			// survived the pruning above.
			mallCountListV.setAdapter(new MallCountAdapter());
			mallCountListV
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// 调转H5处理
							Intent intent = new Intent(ProductDetailActivity.this,
									AdActivity.class);
							intent.putExtra("title", product.getName());
							// The position indexes the same pruned list that the adapter draws, so
							// the tapped row and the opened link match.
							intent.putExtra("link", product.getOther_mall()
									.get(position).getUrl());
							startActivity(intent);
						}
					});
		}

		// 查看商城比价跳转
		product_detail_goto_check = (Button) findViewById(R.id.product_detail_goto_check);
		product_detail_goto_check.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// 调转H5处理
				Intent intent = new Intent(ProductDetailActivity.this,
						AdActivity.class);
				intent.putExtra("title", product.getName());
				// Opens the product's own URL, not one of the other malls' URLs.
				intent.putExtra("link", product.getUrl());
				startActivity(intent);
			}
		});

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}

	/**
	 * 点击主页
	 * 
	 * @param v
	 */
	public void backToHome(View v) {
		// Does exactly what back() does: it only finishes this activity.
		finish();
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {

		finish();
	}

	
	/**
	 * 点击商品评论
	 * 
	 * @param v
	 */
	public void gotoComment(View v) {

	}

	/**
	 * 点击商品详情「喜欢」按钮时调用 先判断用户登入状态，如果未登入，跳转至登入界面
	 * 
	 * @param v
	 */
	public void favorite(View v) {
		// Checks the network first, so nothing is sent while offline. A logged-in user favorites
		// on a worker thread; anyone else is sent to login with request code 100. onActivityResult
		// ignores code 100, so after logging in the user has to tap again.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this,
					getString(R.string.network_unavailable_message),
					Toast.LENGTH_SHORT).show();
		} else {

			if (MyApplication.getLoginState()) {
				// 避免ANR问题，放到线程中处理
				new Thread(new Runnable() {

					@Override
					public void run() {
						/** 添加收藏 */
						HashMap<String, String> parameters = new HashMap<String, String>();
						parameters.put("token",
								MyApplication.getTokenString());
						parameters.put("goods_id", product.getGoods_id());
						String url = favoriteRequester
								.HttpURLEncode("member_goods_favorite_add",
										parameters);

						// executeDo blocks on this worker thread. Its boolean result is turned
						// into what 0 or 1 for favoriteHandler.
						if (favoriteRequester.executeDo(url, false)) {
							favoriteHandler.sendEmptyMessage(0);
						} else {
							favoriteHandler.sendEmptyMessage(1);
						}

					}
				}).start();
			} else {

				ToastUtil.show(this, "请先登录");
				Intent intent = new Intent();
				intent.setClass(this, SoujiayiLoginActivity.class);
				intent.putExtra("need_login_action", true);

				this.startActivityForResult(intent, 100);
			}
		}
	}

	/**
	 * 添加商品历史记录
	 */

	public void insertSkimHistory() {
		// The parameters are built every time, but the request is sent only when logged in, and
		// the response is not acted on.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", MyApplication.getTokenString());
		parameters.put("goods_id", product.getGoods_id());
		parameters.put("type", "1");

		if (MyApplication.getLoginState()) {

			addRequest(new AddGoodsHistoryRequest(parameters),
					new APIDelegate<JSONDeserializable>() {
						public void onResponse(
								APIResponse<JSONDeserializable> response) {
							if (response != null && response.isSuccess()) {
							}
						}
					});

		}

	}

	/** 添加商品历史记录 */
	class AddGoodsHistoryRequest extends APISimpleRequest {
		/**
		 * Sends the history parameters as a GET query string to the fixed API address.
		 */
		public static final String API = "https://api.shop.example/oauth/member_goods_history_add";

		public AddGoodsHistoryRequest(HashMap<String, String> parameters) {
			super(API);

			// Copies each map entry as a request parameter. A null value, such as a missing token,
			// makes toString throw NullPointerException and stops construction.
			Iterator<Map.Entry<String, String>> iter = parameters.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> e = iter.next();
				String key = e.getKey().toString();
				String val = e.getValue().toString();
				addParameter(key, val);
			}

			// getMethod() is overridden to always return GET, so the URL is always rebuilt with
			// the query string made from the added parameters.
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		public int getMethod() {
			return Method.GET;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) finishes the activity with the
		// right-slide animation. super is never called, and every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();

			// 退出时的动画
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}

	protected void onDestroy() {
		// Releases the database and stops the request queue before super.onDestroy().
		databaseManager.closeDB();
		mRequestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Rows are read straight from product.getOther_mall() by position. getItem and getItemId
	 * return placeholders, so the click listener looks items up itself.
	 */
	class MallCountAdapter extends BaseAdapter {

		public MallCountAdapter() {
			// Sets the activity's shared mInflater, which getView needs before it can inflate any
			// row.
			mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return product.getOther_mall().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewListHolder holder = null;

			// Inflates a new row only when there is no view to recycle. The holder is stored in
			// the view's tag so a reused row skips the findViewById lookups.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.product_mallcount_item,
						null);
				holder = new ViewListHolder();

				holder.name = (TextView) convertView
						.findViewById(R.id.product_malllist_item1);
				holder.price = (TextView) convertView
						.findViewById(R.id.product_malllist_item2);

				convertView.setTag(holder);
			} else {
				holder = (ViewListHolder) convertView.getTag();
			}
			holder.name.setText(product.getOther_mall().get(position).getMname());
			holder.price.setText(product.getOther_mall().get(position).getPrice());

			return convertView;
		}

	}

	class ViewListHolder {
		public TextView name;
		public TextView price;
	}

	/*----------------------------------------- 分享 -------------------------------------------------*/
	
	/**
	* @Description: 分享
	 */
	public void share(View v) {
		// Builds the share text as "mall:仅售price" plus a newline and the title; for example, "A",
		// "9.9" and "T" give "A:仅售9.9\nT".
		String comment = getResources().getString(
				R.string.share_send_product_email_subject);

		String title = product.getTitle();
		String url = product.getUrl();
		String shareContent = product.getMname() + ":仅售" + product.getPrice()
				+ "\n" + product.getTitle();

		String img_url = product.getImg_url();

		// The map is static and shared, so clearing it first keeps keys from an earlier share from
		// leaking into this one.
		Data.shareInfoMap.clear();// 清空之前的map
		Data.shareInfoMap.put("title", title);
		Data.shareInfoMap.put("shareContent", shareContent);
		Data.shareInfoMap.put("comment", comment);
		// Shares the normal image URL from getImg_url, not the big image shown on screen.
		Data.shareInfoMap.put("img_url", img_url);
		Data.shareInfoMap.put("url", url);
		
		
		// 跳转第三方平台
		Intent intent = new Intent(this, ThirdPartShareActivity.class);

		intent.putExtra("parent", "ProductDetailActivity");

		// Code 20000 is the one onActivityResult matches to show the share outcome.
		startActivityForResult(intent, 20000);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK and RESULT_CANCELED set the content text and alert type. Any other result
		// code shows the dialog with just its title and OK button.
		if (requestCode == 20000) {// 分享回调

			final SweetAlertDialog sDialog = new SweetAlertDialog(this);

			if (resultCode == RESULT_OK) {
				sDialog.setContentText(
						getResources().getString(
								R.string.product_detail_share_success))
						.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);// 启用动画对话框

			}
			if (resultCode == RESULT_CANCELED) {
				sDialog.setContentText(
						getResources().getString(
								R.string.product_detail_share_cancel))
						.changeAlertType(SweetAlertDialog.NORMAL_TYPE);

			}

			// The OK button only dismisses the dialog, and no cancel button is shown.
			sDialog.setTitleText(
					getResources().getString(R.string.dialog_title))
					.setConfirmText("OK")
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlert) {

									sDialog.dismiss();

								}
							}).showCancelButton(false)
					.setCancelClickListener(null);
			sDialog.show();

		}
	}
	
	
}
