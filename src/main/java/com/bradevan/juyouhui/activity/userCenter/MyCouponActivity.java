/*
 * Lists the signed-in member's coupons, lets the user filter them by keyword and by a date picked
 * from a dialog, and lets each coupon be deleted. init wires the inputs, adds a header row, builds
 * the adapter and sends a first unfiltered "member_coupon" GET. Replies arrive as Messages on
 * handler, which turns the JSON "data" object into MyCouponBean and replaces couponItemBeans, the
 * list ListAdapter reads. A successful "member_coupon_del" reply reaches deleteHandler, which
 * calls find() to reload with whatever filters are currently typed in.
 */
package com.bradevan.juyouhui.activity.userCenter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.home.youhuiquan.YouHuiQuanActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.CouponItemBean;
import com.bradevan.juyouhui.model.MyCouponBean;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券
 */
@SuppressLint("HandlerLeak") public class MyCouponActivity extends BaseFragmentActivity {

	protected static final String TAG = "MyCouponActivity";
	/**
	 * Replaced as a whole on each successful load rather than appended to. The adapter reads this
	 * field on every call, so it must be reassigned before notifyDataSetChanged runs.
	 */
	private List<CouponItemBean> couponItemBeans = new ArrayList<CouponItemBean>();
	private ListAdapter adapter;
	@Res(R.id.time_input)   private EditText timeEditText;
	@Res(R.id.keyword_input) private EditText keyword;
	@Res(R.id.keyword_clear) private Button clearKeywordBtn;
	@Res(R.id.time_clear) private Button clearTimeBtn;
	/**
	 * keywordStr and timeStr are copies of the two input fields, taken each time find() runs.
	 */
	private String keywordStr;
	private String timeStr;
	/** 顶部的引导 */
	private View headerView; 
	/**
	 * mYear, mMonth and mDay hold the last picked date and also seed the next dialog. mMonth is
	 * zero-based, as DatePicker reports it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Picked date as year-MM-dd text, which goes into the time field and, through find(), into the
	 * "time" parameter.
	 */
	private String date;
	private ImageLoader imageLoader = null;
	@Res(R.id.gridview1)
	private PullToRefreshListView listView;
	private HttpRequesterNew httpRequesterNew;
	private HttpRequesterNew deleteRequester;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_my_coupon;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		timeEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(MyCouponActivity.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						// Month and day are zero-padded to two digits. For example, monthOfYear 2
						// with day 5 gives "-03-05", and monthOfYear 10 with day 12 gives
						// "-11-12".
						if((mMonth+1)<10){
							if(mDay<10){
								date = mYear+"-0"+(mMonth+1) + "-0" +mDay;
							}else{
								date = mYear+"-0"+(mMonth+1) + "-" +mDay;
							}
						}else{
							if(mDay<10){
								date = mYear+"-"+(mMonth+1) + "-0" +mDay;
							}else{
								date = mYear+"-"+(mMonth+1) + "-" +mDay;
							}
						}
						timeEditText.setText(date);
					}
				}, mYear, mMonth, mDay);
				dialog.show();
				// Sets the window's soft-input mode to hidden when the dialog is shown, since the
				// tapped field is an EditText.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏软键盘
			}
		});
		timeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the field has text, so clearing the text, by
				// hand or by clearTime, hides it again.
				clearTimeBtn.setVisibility(s.toString().equals("") ? TextView.GONE : TextView.VISIBLE);
			}
		});
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				clearKeywordBtn.setVisibility(s.toString().equals("") ? TextView.GONE : TextView.VISIBLE);
			}
		});

		// The coupon centre's header heads the list and opens the centre (领券中心).
		headerView =getLayoutInflater().inflate(R.layout.youhuiquan_head, null);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCouponActivity.this, YouHuiQuanActivity.class));
			}
		});
		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView after an adapter is set.
		listView.getRefreshableView().addHeaderView(headerView);
		// Cover images go through a Volley queue built for this activity and the MyBitmapCache
		// instance.
		imageLoader = new ImageLoader(Volley.newRequestQueue(this), MyBitmapCache.getInstance());
		// Pull-to-refresh is off, so the list reloads only through find(), either from the search
		// button or after a deletion.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new ListAdapter();
		listView.setAdapter(adapter);
		// Loading and deleting use separate requesters so each reply reaches its own handler:
		// handler for the coupon list, deleteHandler for deletions.
		httpRequesterNew = new HttpRequesterNew(MyCouponActivity.this, 1,
				handler);
		deleteRequester = new HttpRequesterNew(MyCouponActivity.this, 1,
				deleteHandler);
		// First load: token and page 1 only, with no "q" or "time" filter.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", MyApplication.getTokenString());
		parameters.put("page", "1");
		httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode(
				"member_coupon", parameters));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏软键盘
	}


	public Handler deleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of 200 means success. On any other code, msg.obj carries the message string
			// that gets shown as a toast.
			if (msg.what == 200) {
				Toast.makeText(MyCouponActivity.this,"删除成功", Toast.LENGTH_SHORT).show();
				// Reloads with the current field contents, so the deleted coupon drops out and any
				// active filters stay applied.
				find();
			} else {
				Toast.makeText(MyCouponActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				try {
					LogUtil.d(TAG, "msg.obj-------"+msg.obj);
					// Any failure in parsing or mapping, such as text that is not JSON or a reply
					// with no "data", lands in the catch block. The toast is shown and the list
					// stays as it was.
					JSONObject json = (JSON.parseObject((String) msg.obj)).getJSONObject("data");
					MyCouponBean couponBean =JSON.toJavaObject(json, MyCouponBean.class);
					couponItemBeans = couponBean.getList();
					adapter.notifyDataSetChanged();// 刷新列表
					LogUtil.d(TAG, "couponBean-------"+couponBean.toString());
				} catch (Exception e) {
					Toast.makeText(MyCouponActivity.this,
							"后台数据出错", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MyCouponActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
			}
		};
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key finishes the activity. Auto-repeat events from a
		// held key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			MyCouponActivity.this.finish();
		}
		return false;
	}
	// 返回
	public void back(View v) {
		// Called from the layout's back button. It finishes the activity just as the back key
		// does.
		MyCouponActivity.this.finish();
	}
	
	public void clearTime(View v) {
		// Only clears the field. The list keeps its current results until find runs again.
		timeEditText.setText("");
		clearTimeBtn.setVisibility(TextView.GONE);
	}
	
	public void clearKeyword(View v) {
		keyword.setText("");
		clearKeywordBtn.setVisibility(TextView.GONE);
	}
	
	/**
	 * Called by the layout's search button. It delegates to the private find().
	 */
	public void find(View v) {
		find();
	}
	
	/**
	 * Always requests page 1. "q" and "time" are added only when their fields are non-empty, so an
	 * empty field means no filter on that value.
	 */
	private void find() {
		timeStr = timeEditText.getText().toString();
		keywordStr = keyword.getText().toString();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", MyApplication.getTokenString());
		parameters.put("page", "1");
		if(keywordStr != null && !"".equals(keywordStr)){
			parameters.put("q", keywordStr);
		}
		if(timeStr != null && !"".equals(timeStr)){
			parameters.put("time", timeStr);
		}
		httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode(
				"member_coupon", parameters));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏软键盘
	}
	
	/**
	 * Row positions map straight to indexes in couponItemBeans. ListView accounts for the header
	 * row itself, so position 0 here is the first coupon.
	 */
	public class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return couponItemBeans.size();
		}

		@Override
		public Object getItem(int postion) {
			return couponItemBeans.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and builds a new ViewHolder, ignoring convertView.
			// The holder is never stored as a tag.
			final CouponItemBean couponItemBean =couponItemBeans.get(postion);
			convertView = getLayoutInflater().inflate(
					R.layout.mycoupon_item, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.linquImage = (TextView) convertView.findViewById(R.id.image_get);
			viewHolder.linquImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			viewHolder.title_name = (TextView) convertView.findViewById(R.id.title_name);
			viewHolder.mallname = (TextView) convertView.findViewById(R.id.mallname);
			viewHolder.receivetime = (TextView) convertView.findViewById(R.id.receivetime);
			viewHolder.expiretime = (TextView) convertView.findViewById(R.id.expiretime);
			viewHolder.mycoupon_number = (TextView) convertView.findViewById(R.id.mycoupon_number);
			viewHolder.mycoupon_shanchu = (ImageView) convertView.findViewById(R.id.mycoupon_shanchu);
			ImageLoader.ImageListener mImageListener;
			mImageListener = ImageLoader.getImageListener(viewHolder.image, R.drawable.loadingif, R.drawable.ic_launcher);
			// Loads the mall cover with maximum dimensions of 400 by 400. loadingif shows while it
			// loads and ic_launcher shows if the load fails.
			imageLoader.get(couponItemBean.getMallcover(), mImageListener, 400, 400,true);
			viewHolder.title_name.setText(couponItemBean.getName());
			viewHolder.mallname.setText(couponItemBean.getMallname());
			viewHolder.receivetime.setText(couponItemBean.getReceivetime());
			viewHolder.expiretime.setText(couponItemBean.getExpiretime());
			// The coupon number is shown after the fixed "券号:" prefix.
			viewHolder.mycoupon_number.setText("券号:"+couponItemBean.getNumber());
			// Deleting sends the token, coupon id and coupon number; the list is not changed here
			// but only after deleteHandler gets a success.
			viewHolder.mycoupon_shanchu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("token", MyApplication.getTokenString());
					// The server is told which coupon to delete by both couponid and number, taken
					// from the bean this row was built for.
					parameters.put("couponid", couponItemBean.getCouponid());
					parameters.put("number", couponItemBean.getNumber());
					deleteRequester.executeGet(deleteRequester.HttpURLEncode("member_coupon_del",parameters));
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Per-row references to the views that getView fills in. Several of its fields are never
	 * assigned there.
	 */
	private class ViewHolder {
		public TextView mallname;
		public TextView receivetime;
		public TextView expiretime;
		public TextView title_name;
		public ImageView image;
		public ImageView imageView;
		public TextView linquImage;
		public TextView mycoupon_number;
		public TextView numTextView;
		public ImageView mycoupon_shanchu;
	}
}
