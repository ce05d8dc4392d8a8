/*
 * Shows the signed-in user's coupons as a list inside a base list activity, and opens a detail
 * screen for a tapped coupon. The base class calls loadData, which queues a GET request carrying
 * the user's token. The delegate turns the returned coupon array into a list and passes it to
 * appendData, or passes zero items when anything in the reply is missing. For each row, bindView
 * reuses an ItemViewHolder kept in the row's tag. The holder fills the row's text fields and
 * starts YouHuiQuanAddActivity when the row is tapped. The analytics session runs from onResume to
 * onStop.
 */
package com.bradevan.juyouhui.activity.home.youhuiquan;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseListFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.CouponItemBean;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.content.GetCouponItemsContent;
import com.bradevan.juyouhui.util.FormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class YouHuiQuanActivity extends BaseListFragmentActivity<CouponItemBean> {

	protected static final String TAG = "YouHuiQuanActivity";
	private HttpRequesterNew httpRequesterNew;
	private HttpRequesterNew httpRequesterNew2;
	private View view;
	private List<CouponItemBean> mall = new ArrayList<CouponItemBean>();
	private List<CouponItemBean> couponItemBeans = new ArrayList<CouponItemBean>();

	/**
	 * The row layout passed here is the view that bindView receives as convertView for each
	 * coupon.
	 */
	public YouHuiQuanActivity() {
		super(R.layout.item_youhuiquan_item);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_home_youhuiquan;
	}

	@Override
	protected void initListView(ListView listView) {
		super.initListView(listView);
		((MyApplication) getApplication()).addActivity(this);
	}

	@Override
	protected void loadData(int cacheSize, int itemSize, final long startTime) {
		// The startTime this call receives is passed back unchanged through appendData, on success
		// and on failure.
		addRequest(new GetAllYouHuiQuanRequest(),
				new APIDelegate<GetCouponItemsContent>() {
					@Override
					public void onResponse(
							APIResponse<GetCouponItemsContent> response) {
						// All four checks must pass. Otherwise appendData(0, null, startTime)
						// still gives the base class a reply for this load.
						if (response != null && response.isSuccess()
								&& response.getContentObject() != null
								&& response.getContentObject()
										.getCouponItemBeans() != null) {
							CouponItemBean[] couponItemBeans = response
									.getContentObject().getCouponItemBeans();
							// appendData takes a list, so the array is copied into one, and its
							// size is the count passed. For example, 3 coupons give appendData(3,
							// list, startTime).
							ArrayList<CouponItemBean> list = new ArrayList<CouponItemBean>();
							for (CouponItemBean couponItemBean : couponItemBeans) {
								list.add(couponItemBean);
							}
							YouHuiQuanActivity.this.appendData(list.size(),
									list, startTime);
						} else {
							YouHuiQuanActivity.this.appendData(0, null,
									startTime);
						}
					}
				});
	}

	class GetAllYouHuiQuanRequest extends
			APICollectionRequest<GetCouponItemsContent> {

		public static final String API = "https://open.coupon-service.example/oauth/coupon_index";

		public final class Params {
			public static final String TOKEN = "token";
		}

		/**
		 * getMethod runs here, during construction, so it must return a constant. Because it
		 * returns GET, the URL is rebuilt as API followed by the parameter string that
		 * createParameterUrl builds from the token.
		 */
		public GetAllYouHuiQuanRequest() {
			super(API, GetCouponItemsContent.class);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			// GET 请求时参数拼接到 URL 上
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void bindView(final Context context, View convertView,
			CouponItemBean data, int position) {
		// The first time a row view is bound its tag is null, so a holder is built and stored.
		// Recycled rows reuse that holder instead of looking up the @Res views again.
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		}
		// bindData replaces the holder's item, so a recycled row opens the coupon it currently
		// shows.
		holder.bindData(data);
	}

	private class ItemViewHolder extends AutomaticViewHolder implements
			View.OnClickListener {

		@Res(R.id.item_youhuiquan_name)
		private TextView nameTV;

		@Res(R.id.item_youhuiquan_time)
		private TextView timeTV;

		@Res(R.id.item_youhuiquan_mall_name)
		private TextView mallNameTV;

		@Res(R.id.item_youhuiquan_redu_condition)
		private TextView conditionTV;

		@Res(R.id.item_youhuiquan_redu_price)
		private TextView reducePriceTV;

		@Res(R.id.item_youhuiquan_rate)
		private TextView rateTV;

		@Res(R.id.progressBar)
		private ProgressBar rateBar;

		private CouponItemBean item;

		public ItemViewHolder(View root) {
			super(root);
			// The root view is the only view this holder registers for clicks.
			root.setOnClickListener(this);
		}

		void bindData(CouponItemBean item) {
			if (item != null) {
				this.item = item;
				// redu_price is a string; a value parseDouble cannot read makes it throw while the
				// row binds.
				reducePriceTV.setText(FormatUtil.formatDoubleWithTwoDecimal(Double
						.parseDouble(item.getRedu_price())));
				nameTV.setText(item.getName());
				conditionTV.setText("消费满" + item.getFull_price() + "元可用");
				mallNameTV.setText(item.getMallname());
				// expiretime is read as seconds and scaled to milliseconds for time2String, so
				// "1500000000" becomes 1500000000000.
				timeTV.setText("" + FormatUtil.time2String(Long.parseLong(item.getExpiretime()) * 1000));
				// When num is empty, the rate text and bar are given a fixed 80 and then hidden.
				if (FormatUtil.isEmpty(item.getNum())) {
					rateTV.setText("80%");
					rateTV.setVisibility(View.GONE);
					rateBar.setProgress(80);
					rateBar.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onClick(View v) {
			if (v == root) {
				Intent intent = new Intent(YouHuiQuanActivity.this,
						YouHuiQuanAddActivity.class);
				// YouHuiQuanAddActivity reads the bean back with getSerializableExtra under this
				// same key, so the two names must match.
				intent.putExtra("couponItemBean", item);
				startActivity(intent);
			}

		}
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
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}

}
