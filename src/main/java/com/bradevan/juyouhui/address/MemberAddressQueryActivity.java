/*
 * Shows one saved shipping address read-only. It takes the AddressDistrict passed in the intent
 * under "addressInfo" and copies its name, mobile, region label, street address and zip into text
 * views. If the extra is missing, it toasts an error and closes before any view is filled.
 */
package com.bradevan.juyouhui.address;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.util.ToastUtil;

public class MemberAddressQueryActivity extends BaseFragmentActivity{

	@Res(R.id.member_receiver_district_query_name_et)
	private TextView nameEt;
	
	@Res(R.id.member_receiver_district_query_mobile_et)
	private TextView mobileEt;
	
	@Res(R.id.member_receiver_district_query_button)
	private TextView button;
	
	@Res(R.id.member_receiver_district_query_address_et)
	private TextView addressEt;
	
	@Res(R.id.member_receiver_district_query_zip_et)
	private TextView zipEt;
	
	
	
	private AddressDistrict addressDistrict;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_member_address_query;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		addressDistrict=(AddressDistrict) getIntent().getSerializableExtra("addressInfo");
		if(addressDistrict == null){
			ToastUtil.show(this, "系统参数错误");
			finish();
			// The return keeps initInfoView from running with a null addressDistrict after finish.
			return;
		}
		initInfoView();

	}

	private void initInfoView(){
		nameEt.setText(addressDistrict.getName());
		mobileEt.setText(addressDistrict.getMobile());
		// The region label goes on the button view, as in the add screen.
		button.setText(addressDistrict.getArea());
		addressEt.setText(addressDistrict.getAddress());
		zipEt.setText(addressDistrict.getZip());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Closes without calling setResult, so the caller gets RESULT_CANCELED.
	 */
	public void back(View v){
		finish();
	}
}
