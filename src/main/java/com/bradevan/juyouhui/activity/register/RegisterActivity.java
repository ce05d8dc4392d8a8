/*
 * Runs a phone-number sign-up screen: the user enters a mobile number, requests an SMS
 * verification code, then fills in nickname, password and code and submits. Text watchers recolour
 * each field green or red on every edit and toggle its clear button, while checkInputValue
 * re-checks all fields in a fixed order at submit time. Two HttpRequesterNew instances each report
 * to their own Handler, one for the code request and one for registration. Both handlers dismiss
 * the shared progressDialog field, which the request started last has replaced. A successful
 * registration stores the login details in MyApplication and finishes with RESULT_OK.
 */
package com.bradevan.juyouhui.activity.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.ui.MyEditText;
import com.bradevan.juyouhui.util.CheckInput;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NetworkUtils;
import com.bradevan.juyouhui.util.Prompt;
import com.bradevan.juyouhui.util.SmsContent;
import com.bradevan.juyouhui.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseFragmentActivity {
	protected static final String TAG = "RegisterActivity";

	/**
	 * Tracks whether the current address text passes FormatUtil.isMobileNO. The address watcher
	 * rewrites it after every edit.
	 */
	private boolean isAddressValid = false;

	private boolean isNameValid = false;
	private boolean isPasswordValid = false;

	private boolean isPasswordConfirmValid = false;
	/**
	 * Sends the registration POST. Its results arrive on handler.
	 */
	private HttpRequesterNew httpRequesterNew;
	/**
	 * Sends the send_sms GET. Its results arrive on smsHandler, so the two flows never share a
	 * callback.
	 */
	private HttpRequesterNew smsRequester;
	private Handler handler;
	private Handler smsHandler;
	/**
	 * Shared by both flows. Each request creates a new dialog and stores it here, and whichever
	 * handler runs dismisses the dialog stored at that moment.
	 */
	private ProgressDialog progressDialog;
	private String passwordString;
	
	private String yanzhengmaString;
	private String nickName;
	private String phoneNumString;
	
	@Res(R.id.register_button_yanzhengma)
	private TextView yanzhengmaBtn;
	@Res(R.id.register_clear_email_address)
	private Button clearEmailAddressBtn;
	@Res(R.id.register_email_address)
	private EditText address;
	@Res(R.id.register_name)
	private EditText name;
	@Res(R.id.register_clear_name)
	private Button clearNameBtn;
	@Res(R.id.register_password)
	private EditText password;

	@Res(R.id.register_clear_password)
	private Button clearPasswordBtn;
	@Res(R.id.register_scrollview)
	private ScrollView scrollView;
	
	@Res(R.id.terms_check)
	private CheckBox terms_check;
	@Res(R.id.terms_agree)
	private TextView terms_agree;
	
	@Res(R.id.register_yanzhengma)
	private MyEditText yanzhengma;

	/**
	 * Colour ints resolved once in init and applied by the watchers to mark a field valid or
	 * invalid.
	 */
	private int green;
	private int red;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_register;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		
		green = getResources().getColor(R.color.green);
		red = getResources().getColor(R.color.red1);
		terms_agree.setText(Html.fromHtml("我已看过并阅读<font color=\"#FF6138\">《聚优惠网络服务使用协议》</font>"));
		SmsContent content = new SmsContent(this,new Handler(),yanzhengma);
		// Registers SmsContent, which is given the code field, as an observer of the SMS provider
		// URI. The true flag also delivers changes to descendant URIs.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
		yanzhengmaBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty number gets one prompt and a number failing isMobileNO gets another.
				// Only a valid number opens the dialog and sends the request.
				if(CheckInput.emplyCheck(address.getText().toString())){
					Prompt.showToast(getApplicationContext(),R.string.register_notice_addressmp );
				}else if(FormatUtil.isMobileNO(address.getText().toString())){
					
					// The dialog cannot be cancelled, so it stays until smsHandler receives the
					// send_sms result.
					progressDialog = new ProgressDialog(RegisterActivity.this);
					progressDialog.setMessage("正在获取验证码...");
					progressDialog.setCancelable(false);
					progressDialog.show();
					//初始化参数
					HashMap<String,String> parameters = new HashMap<String,String>();
					parameters.put("token",MyApplication.getTokenString());
					parameters.put("mobile",address.getText().toString());
					parameters.put("type", "phone_verify");
					// HttpURLEncode builds the send_sms request from the parameter map, and it is
					// sent as a GET.
					smsRequester.executeGet(smsRequester.HttpURLEncode(
							"send_sms", parameters));
				}else{
					Prompt.showToast(getApplicationContext(), R.string.register_notice_addressinv);
				}
			}
		});
		address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the field has text. The colour and
				// isAddressValid then follow isMobileNO for the same text.
				clearEmailAddressBtn
						.setVisibility((s.toString().equals("") ? View.GONE
								: View.VISIBLE));
					if (FormatUtil.isMobileNO(s.toString())) {
						address.setTextColor(green);
						isAddressValid = true;
					} else {
						address.setTextColor(red);
						isAddressValid = false;
					}
			}
		});

		name = (EditText) findViewById(R.id.register_name);
		name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				clearNameBtn
						.setVisibility((s.toString().equals("") ? View.GONE
								: View.VISIBLE));

					if (FormatUtil.isCorrectName(s.toString())) {
						isNameValid = true;
						name.setTextColor(green);
					} else {
						isNameValid = false;
						name.setTextColor(red);
					}
			}
		});

		password = (EditText) findViewById(R.id.register_password);
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				clearPasswordBtn
						.setVisibility((s.toString().equals("") ? View.GONE
								: View.VISIBLE));
					// Both bounds are inclusive: 5 characters turns green, while 4 or 37 turns
					// red. Submission applies its own 6 to 32 range in checkInputValue.
					if (5 <= s.toString().length() && s.toString().length() <= 36) {
						password.setTextColor(green);
						isPasswordValid = true;
					} else {
						password.setTextColor(red);
						isPasswordValid = false;
					}
			}
		});

		// Any touch on the scroll view hides the soft keyboard. Returning false leaves the event
		// unconsumed, so the view still scrolls.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(
						clearEmailAddressBtn.getWindowToken(), 0);
				return false;
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Dismisses before the result is checked, so the spinner goes away on success and
				// on failure alike.
				progressDialog.dismiss();
				// A what of 200 means success. Any other code is treated as an error whose obj
				// string is shown as it is.
				if (msg.what == 200) {
					try {
						LogUtil.d(TAG,"register response received");
						// Parsing runs before any MyApplication setter. A body that is not valid
						// JSON therefore leaves the stored login untouched and only triggers the
						// catch toast.
						JSONObject json = JSON.parseObject((String) msg.obj).getJSONObject(
								"data");
						MyApplication.setLoginState(true);
						// Saves the trimmed name and password, while register sent the untrimmed
						// field text.
						MyApplication.setUser_name(name.getText().toString().trim());
						MyApplication.setPassword(password.getText().toString().trim());
						MyApplication.setUid(json.getString("uid"));
						MyApplication.setAuthkey(json.getString("authkey"));
						// The caller receives RESULT_OK only after the uid and authkey have been
						// stored.
						setResult(Activity.RESULT_OK);
						finish();
					}catch (Exception e) {
						Toast.makeText(RegisterActivity.this, "后台数据出错", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(RegisterActivity.this, (String)msg.obj,Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Handles only the verification-code request. It shows a toast and leaves the form
		// unchanged.
		smsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				progressDialog.dismiss();
				if (msg.what == 200) {
					ToastUtil.show(RegisterActivity.this, "短信发送成功！");
				}else{
					ToastUtil.show(RegisterActivity.this, (String) msg.obj);
				}
				
			}
			
		};
		// Both requesters are built last, after their handlers exist, so neither receives a null
		// handler.
		httpRequesterNew = new HttpRequesterNew(this,1, handler);
		smsRequester = new HttpRequesterNew(this,1, smsHandler);
	}

	public void back(View view) {
		finish();
	}

	public void clearEmailAddress(View view) {
		// Setting empty text also fires the address watcher, which updates the colour and validity
		// flag along with the button.
		address.setText("");
		clearEmailAddressBtn.setVisibility(View.GONE);
	}

	public void clearName(View view) {
		name.setText("");
		clearNameBtn.setVisibility(View.GONE);
	}

	public void clearPassword(View view) {
		password.setText("");
		clearPasswordBtn.setVisibility(View.GONE);
	}

	public void register(View view) {
		// Input is validated before connectivity is checked, so field errors are reported even
		// offline. Only after both checks pass is the dialog shown and the POST sent.
		if (checkInputValue()) {
			if (!NetworkUtils.isNetworkConnected(this)){
				Toast.makeText(this, getString(R.string.network_unavailable_message),Toast.LENGTH_SHORT).show();
				return;
			}
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.register_loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
			//初始化参数
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("token",MyApplication.getTokenString()));
				// Sends the raw field text, although checkInputValue validated trimmed copies.
				params.add(new BasicNameValuePair("nickname",name.getText().toString()));
				params.add(new BasicNameValuePair("mobile",address.getText().toString()));
				params.add(new BasicNameValuePair("password",password.getText().toString()));
				params.add(new BasicNameValuePair("code",yanzhengma.getText().toString()));
				String url = "https://open.shop-api.example/oauth/register_mobile";
				httpRequesterNew.executePost(url, params);
		}

	}

	@Override
	protected void onDestroy() {
		// The null checks cover a destroy that happens before init has created the requesters.
		if (httpRequesterNew != null) {
			httpRequesterNew.close();
		}
		if (smsRequester != null) {
			smsRequester.close();
		}
		super.onDestroy();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing exactly one toast: empty
	 * number, number format, empty password, empty code, empty nickname, password length, then the
	 * terms box. For example, an empty number together with an empty password reports only the
	 * number.
	 */
	private Boolean checkInputValue() {

		phoneNumString = address.getText().toString().trim();
		passwordString = password.getText().toString().trim();
		yanzhengmaString = yanzhengma.getText().toString().trim();
		nickName = name.getText().toString().trim();
		
		Boolean mobileEmpty = CheckInput.emplyCheck(phoneNumString);

		Boolean passwordEmpty = CheckInput.emplyCheck(passwordString);
		Boolean codeEmpty = CheckInput
				.emplyCheck(yanzhengmaString);
		Boolean nickNameEmpty = CheckInput.emplyCheck(nickName);

		if (mobileEmpty) {
			Prompt.showToast(getApplicationContext(),R.string.register_notice_addressmp);//手机号为空
			return false;
		}
		if(FormatUtil.isMobileNO(phoneNumString)){
			
		}else{
			Prompt.showToast(getApplicationContext(), R.string.register_notice_addressinv);
			return false;
		}
		// Once the earlier returns have passed, mobileEmpty is already false here. These nested
		// guards therefore reduce to plain checks of each field in turn.
		if (!mobileEmpty) {
			if (passwordEmpty) {
				Prompt.showToast(getApplicationContext(),R.string.register_notice_passemp);//密码不能为空
				return false;
			}
		}
		if (!mobileEmpty && !passwordEmpty) {//手机号和密码都不为空
			if (codeEmpty) {
				Prompt.showToast(getApplicationContext(),R.string.register_notice_passagnemp);//验证码为空
				return false;
			}
		}
		if(!mobileEmpty && !passwordEmpty && !codeEmpty){
			if (nickNameEmpty) {
				Prompt.showToast(getApplicationContext(), R.string.register_notice_nicknameemp);//昵称
				return false;
			}
		}
		// Uses the field's own length rather than the trimmed passwordString, with inclusive
		// bounds: 6 or 32 characters pass, 5 or 33 fail.
		if (password.length() <= 32 && password.length() >= 6) {

		} else {
			Prompt.showToast(getApplicationContext(),
					R.string.register_notice_passwordinv_new);//密码不符合要求
			return false;
		}
		// The terms box is checked last, so it is prompted only once every field is acceptable.
		if (!terms_check.isChecked()) {
			Prompt.showToast(getApplicationContext(),
					R.string.register_notice_terms_not_agree);
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly. The method returns false for every key,
		// including back, so no key is reported as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RegisterActivity.this.finish();
		}
		return false;
	}
}
