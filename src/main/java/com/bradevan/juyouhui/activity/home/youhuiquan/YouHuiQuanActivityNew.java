/*
 * Builds a coupon home screen by hand: a grid of malls in a header, above a list of coupons that
 * each have a claim button. onCreate inflates the header and sets up the Volley image loader and
 * both adapters. It then sends a GET to "coupon_index" with the user's token. handler parses the
 * reply, swaps in the new mall and coupon lists, and refreshes both adapters. ListAdapter returns
 * the header as row 0 and shifts each coupon down by one position. A claim goes to the login
 * screen when the user is logged out; otherwise it sends "member_coupon_add" through
 * claimRequester, whose handler only shows a toast.
 */
package com.bradevan.juyouhui.activity.home.youhuiquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.CouponBean;
import com.bradevan.juyouhui.model.CouponItemBean;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YouHuiQuanActivityNew extends Activity {

	protected static final String TAG = "YouHuiQuanActivity";
	private HttpRequesterNew httpRequesterNew;
	private HttpRequesterNew claimRequester;
	private PullToRefreshListView listView;
	private GridView gridView;
	private ListAdapter adapter;
	private ImageView headView;
	private View view;
	/**
	 * Each adapter reads these fields on every call, and handler replaces them with new lists.
	 * That is why notifyDataSetChanged is enough for the adapters to pick up new data.
	 */
	private List<CouponItemBean> mall = new ArrayList<CouponItemBean>();
	private List<CouponItemBean> couponItemBeans = new ArrayList<CouponItemBean>();
	private GridViewAdapter gridViewAdapter;

	private ImageLoader imageLoader = null;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getApplication()).addActivity(this);
		setContentView(R.layout.activity_home_youhuiquan_new);
		PushAgent.getInstance(this).onAppStart();
		// The header holds the mall grid and is inflated without a parent. ListAdapter returns
		// this same view as list row 0.
		view = getLayoutInflater().inflate(R.layout.youhuiquan_head, null);
		mRequestQueue = Volley.newRequestQueue(this);
		// Images load on this activity's own request queue, backed by a shared bitmap cache
		// singleton. onDestroy stops the queue.
		imageLoader = new ImageLoader(mRequestQueue,
				MyBitmapCache.getInstance());
		gridView = (GridView) view.findViewById(R.id.gridview);
		gridViewAdapter = new GridViewAdapter();
		gridView.setAdapter(gridViewAdapter);
		listView = (PullToRefreshListView) findViewById(R.id.gridview1);

		// Pull gestures are turned off, so the only load is the one fired at the end of onCreate.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new ListAdapter();
		listView.setAdapter(adapter);
		// Each requester posts its result as a Message to its own handler. The handlers treat what
		// == 200 as success and otherwise show obj as text.
		httpRequesterNew = new HttpRequesterNew(this, 1, handler);
		claimRequester = new HttpRequesterNew(this, 1, claimHandler);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", MyApplication.getTokenString());
		// HttpURLEncode builds the request URL from the endpoint name and the token parameter.
		httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode(
				"coupon_index", params));
	}

	public void back(View view) {
		finish();
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading bar is hidden on every reply, whether it succeeds or fails.
			ProgressBar progressBar = (ProgressBar) YouHuiQuanActivityNew.this
					.findViewById(R.id.pb_ms_detail);
			progressBar.setVisibility(View.GONE);
			if (msg.what == 200) {
				try {
					LogUtil.d(TAG, "msg.obj-------" + msg.obj);
					// The reply's "data" object is mapped onto CouponBean. Any exception thrown
					// while parsing or mapping is caught below and shown as a toast.
					JSONObject json = JSON.parseObject((String) msg.obj)
							.getJSONObject("data");
					CouponBean couponBean = JSON.toJavaObject(json,
							CouponBean.class);
					mall = couponBean.getMall();
					couponItemBeans = couponBean.getCoupon();
					// Both adapters must be told, because the grid shows mall and the list shows
					// couponItemBeans.
					gridViewAdapter.notifyDataSetChanged();
					adapter.notifyDataSetChanged();
					LogUtil.d(TAG, "couponBean-------" + couponBean.toString());
					LogUtil.d(TAG, "mall-------" + mall.toString());
				} catch (Exception e) {
					Toast.makeText(YouHuiQuanActivityNew.this,
							"后台数据出错", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(YouHuiQuanActivityNew.this,
						(String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		};
	};

	public Handler claimHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A claim only shows a toast; the coupon list is not reloaded.
			if (msg.what == 200) {
				Toast.makeText(YouHuiQuanActivityNew.this, "领取成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(YouHuiQuanActivityNew.this,
						(String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		};
	};

	class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mall.size();
		}

		@Override
		public Object getItem(int position) {
			return mall.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New cells inflate a view and store a holder in its tag. Recycled cells read the
			// holder back from the tag.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.youhuiquan_head_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.numTextView = (TextView) convertView
						.findViewById(R.id.num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The listener shows the loadingif drawable until the image arrives and the empty
			// drawable if loading fails. The get call caps the image at 400 by 400.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					viewHolder.imageView, R.drawable.loadingif,
					R.drawable.empty);
			imageLoader.get(mall.get(position).getCoverpath(), listener, 400,
					400, true);
			// The label combines name and count, so name "A" with num 12 shows "A(12)".
			viewHolder.numTextView.setText(mall.get(position).getName() + "("
					+ mall.get(position).getNum() + ")");
			return convertView;
		}
	}

	public class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The extra 1 is the header row. With 5 coupons the count is 6, and positions 1 to 5
			// map to coupons 0 to 4.
			return couponItemBeans.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return couponItemBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// 第0项显示头部的商城列表
			if (position == 0) {
				// The same header instance is returned each time, whatever convertView holds.
				view = YouHuiQuanActivityNew.this.view;
			} else {
				final int myposition = position - 1;
				final CouponItemBean couponItemBean = couponItemBeans
						.get(myposition);
				// convertView is not reused here. Each coupon row gets a new view and a new click
				// listener bound to its own couponItemBean.
				view = getLayoutInflater().inflate(R.layout.youhuiquan_item,
						null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) view.findViewById(R.id.image);
				viewHolder.linquButton = (TextView) view
						.findViewById(R.id.image_get);
				viewHolder.linquButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// When logged out, the user is sent to the login screen with
						// need_login_action set, using request code 100.
						if (!MyApplication.getLoginState()) {// 请先登录
							Toast.makeText(YouHuiQuanActivityNew.this, "请先登录",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.setClass(YouHuiQuanActivityNew.this,
									SoujiayiLoginActivity.class);
							intent.putExtra("need_login_action", true);
							startActivityForResult(intent, 100);
						} else {
							// The claim sends the token and this row's couponid. claimHandler
							// reports the result.
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("token", MyApplication.getTokenString());
							params.put("couponid", couponItemBean.getCouponid());
							claimRequester.executeGet(claimRequester
									.HttpURLEncode("member_coupon_add", params));
						}
					}
				});
				viewHolder.title_name = (TextView) view
						.findViewById(R.id.title_name);
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(
						viewHolder.image, R.drawable.loadingif,
						R.drawable.empty);
				imageLoader.get(couponItemBean.getMallcover(), listener, 400,
						400, true);
				viewHolder.title_name.setText(couponItemBean.getName());
			}
			return view;
		}
	}

	/**
	 * Both adapters share this holder: the grid uses imageView and numTextView, and the list uses
	 * image, linquButton and title_name.
	 */
	private class ViewHolder {
		public ImageView imageView;
		public TextView linquButton;
		public TextView title_name;
		public TextView mallname;
		public TextView numTextView;
		public ImageView image;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event, with a repeat count of 0, finishes the activity. Every
		// key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 是否触发按键为back键
			finish();
		}
		return false;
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

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so no image requests are processed after this.
		mRequestQueue.stop();
		super.onDestroy();
	}

}
