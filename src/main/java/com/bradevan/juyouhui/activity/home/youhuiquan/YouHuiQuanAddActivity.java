/*
 * Shows one coupon that YouHuiQuanActivity passes in the launching intent, and lets the user claim
 * it. init reads the bean and fills the @Res text views from it. It also wires the add button to
 * send a GET to member_coupon_add with the user's token and the coupon id. ToastUtil reports
 * success or the response's error text.
 */
package com.bradevan.juyouhui.activity.home.youhuiquan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.CouponItemBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class YouHuiQuanAddActivity extends BaseFragmentActivity {

	protected static final String TAG = "YouHuiQuanAddActivity";

	/**
	 * init uses these fields directly, so they must be bound before init runs.
	 */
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

	@Res(R.id.item_youhuiquan_add_tv)
	private TextView addTV;

	@Res(R.id.progressBar)
	private ProgressBar rateBar;

	private CouponItemBean couponItemBean;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_home_youhuiquan_add;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		// The bean is null when the intent lacks this extra. Both the click handler and the
		// display code below check for null.
		couponItemBean = (CouponItemBean) getIntent().getSerializableExtra(
				"couponItemBean");
		addTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a bean or a non-empty couponid, the tap does nothing and no request is
				// queued.
				if (couponItemBean != null
						&& !FormatUtil.isEmpty(couponItemBean.getCouponid())) {
					YouHuiQuanAddActivity.this.addRequest(
							new GetOneYouHuiQuanAddRequest(couponItemBean
									.getCouponid()),
							new APIDelegate<JSONDeserializable>() {
								@Override
								public void onResponse(
										APIResponse<JSONDeserializable> response) {
									// On failure, the error text from the response is shown
									// instead.
									if (response.isSuccess()) {
										ToastUtil.show(
												YouHuiQuanAddActivity.this,
												"领取成功");
									} else {
										ToastUtil.show(
												YouHuiQuanAddActivity.this,
												response.getError());
									}
								}
							});
				}
			}
		});
		if (couponItemBean != null) {
			// redu_price is a string; a value parseDouble cannot read makes it throw while the
			// screen fills.
			reducePriceTV.setText(FormatUtil.formatDoubleWithTwoDecimal(Double
					.parseDouble(couponItemBean.getRedu_price())));
			nameTV.setText(couponItemBean.getName());
			conditionTV.setText("消费满" + couponItemBean.getFull_price()
					+ "元可用");
			mallNameTV.setText(couponItemBean.getMallname());
			// expiretime is read as seconds and multiplied by 1000, so "1500000000" becomes
			// 1500000000000 milliseconds.
			timeTV.setText(""
					+ FormatUtil.time2String(Long.parseLong(couponItemBean
							.getExpiretime()) * 1000));
			// When num is empty, a fixed 80 is shown in both the text and the bar. Unlike the list
			// row, these views stay visible here.
			if (FormatUtil.isEmpty(couponItemBean.getNum())) {
				rateTV.setText("80%");
				rateBar.setProgress(80);
			}
		}
	}

	class GetOneYouHuiQuanAddRequest extends APISimpleRequest {

		public static final String API = "https://open.coupon-service.example/oauth/member_coupon_add";

		public final class Params {
			public static final String TOKEN = "token";
			public static final String COUPONID = "couponid";
		}

		/**
		 * getMethod returns GET, so the token and couponid are appended to the URL here, in the
		 * constructor.
		 */
		public GetOneYouHuiQuanAddRequest(String couponid) {

			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.COUPONID, couponid);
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
