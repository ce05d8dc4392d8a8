/*
 * Binds a phone number to the signed-in account in two server calls. Tapping the code button sends
 * the entered number to the SMS endpoint; tapping next sends that stored number with the typed
 * code to the bind endpoint. While the screen exists, an SmsContent observer that holds the code
 * field is registered on the SMS provider and is removed in onDestroy. Both requests carry the
 * token from MyApplication and put their parameters in a GET URL.
 */
package com.bradevan.juyouhui.activity.userCenter.setting.bindMobile;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.MessageBox;
import com.bradevan.juyouhui.net.RequestUtils;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.ui.MyEditText;
import com.bradevan.juyouhui.ui.VerifyCodeButton;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.SmsContent;
import com.bradevan.juyouhui.util.ToastUtil;

/**
 * 绑定手机号码
 */
public class BindMobileActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Static handle to the most recently initialised screen, set in init.
	 */
	public static BindMobileActivity instance = null;
	@Res(R.id.top_bar_back)
	private LinearLayout back;
	@Res(R.id.account_forgotpass_phone_input)
	private MyEditText phoneET;
	@Res(R.id.account_forgotpass_code_input)
	private MyEditText codeET;
	@Res(R.id.account_forgotpass_verifycode_btn)
	private VerifyCodeButton verifyCodeBtn;
	@Res(R.id.account_forgotpass_next_btn)
	private Button nextBtn;

	/**
	 * Set only when the code button is tapped, so the bind request uses the number entered then,
	 * not any later edit of the field.
	 */
	String phoneNumber;
	String code;
	private SmsContent content;


	@Override
	protected int getContentViewId() {
		return R.layout.activity_forget_password_1;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		instance = this;
		verifyCodeBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		// Registered with notifyForDescendants true, so changes under any sms URI reach the
		// observer.
		content = new SmsContent(BindMobileActivity.this, new Handler(), codeET);
		//注册短信变化监听
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Removes the observer registered in init before the activity is destroyed.
		getContentResolver().unregisterContentObserver(content);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == verifyCodeBtn) {
			callVerifyRegPhone();
		}
		if (v == nextBtn){
			// Only the code is checked for emptiness; the number comes from the last code request.
			code = codeET.getText().toString();
			if(FormatUtil.isEmpty(code)){
				ToastUtil.show(this, "验证码不能为空");
			}else{
				addRequest(new BindMobile2Request(phoneNumber,code), new APIDelegate<JSONDeserializable>() {
					@Override
					public void onResponse(APIResponse<JSONDeserializable> response) {
						// A failed response shows nothing here.
						if (response.isSuccess()) {
							MessageBox.show(new MessageBox.Information(BindMobileActivity.this, "手机号码绑定成功！"));
						}
					}
				});
			}
		}
	}

	class BindMobile2Request extends APISimpleRequest {

		public final class Params {
			public final static String TOKEN = "token";
			public final static String MOBILE = "mobile";
			public final static String CODE = "code";
		}

		public final static String API = "https://open.shopapi.example/oauth/bind_mobile";

		@Override
		public int getMethod() {
			return Method.GET;
		}

		public BindMobile2Request(String mobile,String code) {
			super(API);

			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.MOBILE,mobile);
			addParameter(Params.CODE,code);

			// getMethod always returns GET, so the parameters are always appended to the URL.
			if (getMethod() == Method.GET) {
				setUrl(API
						+ FormatUtil.createParameterUrl(getParameters()));
			}
		}
	}

	/**
	 * 短信验证接口
	 */
	class BindMobile1Request extends APISimpleRequest {

		public final class Params {
			public final static String TOKEN = "token";
			public final static String MOBILE = "mobile";
			public final static String TYPE = "type";
		}

		public final static String API = "https://open.shopapi.example/oauth/send_sms";

		@Override
		public int getMethod() {
			return Method.GET;
		}

		public BindMobile1Request(String mobile,String type) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.MOBILE, mobile);
			addParameter(Params.TYPE, type);

			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

	}

	/**
	 * 验证手机
	 */
	private void callVerifyRegPhone() {
		// An empty number shows a hint and sends nothing.
		phoneNumber = phoneET.getText().toString();

		APIDelegate<JSONDeserializable> delegate = new APIDelegate<JSONDeserializable>() {

			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				// The loading dialog is hidden for any response; the next button is made clickable
				// only on success.
				hideLoadingDialog();
				if (response.isSuccess()) {
					nextBtn.setClickable(true);
				}
			}
		};

		if (RequestUtils.isEmpty(phoneNumber)) {
			ToastUtil.show(this, R.string.mobile_number_fill_in);
		} else {
			// msgSend runs before the request is sent, whatever its outcome.
			verifyCodeBtn.msgSend();
			showLoadingDialog();

			BindMobile1Request request = new BindMobile1Request(phoneNumber,"phone_bind_verify");
			addRequest(request, delegate);
		}
	}
}
