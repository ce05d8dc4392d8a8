/*
 * Shows the member's saved delivery addresses as a list and lets the user add, view, edit, delete
 * or set a default for each one. loadData fetches every address in one token-bearing GET and hands
 * them to the base list through appendData. Each row's ItemViewHolder binds one AddressDistrict
 * and wires its buttons to start screens or send requests. A delete, a successful default change,
 * or any RESULT_OK coming back from a started screen calls refresh, which reloads the list. Three
 * nested request classes build GET URLs by adding the token, and the id where needed, to fixed
 * endpoints.
 */
package com.bradevan.juyouhui.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseListFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

import java.util.ArrayList;

/**
 * 会员信息——收获地址管理
 * @ClassName: MemberAddressActivity
 * 
 */
public class MemberAddressActivity extends BaseListFragmentActivity<AddressDistrict> implements View.OnClickListener {
	@Res(R.id.member_receiver_district_add_btn)
	private TextView addBtn;
	
	public MemberAddressActivity() {
		// Hands the row layout to the base list, which inflates it for each item that bindView
		// then fills.
		super(R.layout.item_member_address);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_member_address;
	}

	@Override
	protected void initListView(ListView listView) {
		super.initListView(listView);
		((MyApplication) getApplication()).addActivity(this);
		// addBtn is used here, so it must already be bound through its @Res field by the time the
		// base class calls this.
		addBtn.setOnClickListener(this);
	}

	@Override
	protected void loadData(int catalogueId, int pageIndex, final long timestamp) {
		addRequest(new GetAddressDistrictRequest(), new APIDelegate<GetAddressDistrictContent>() {

					@Override
					public void onResponse(APIResponse<GetAddressDistrictContent> response) {
						if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getAddressDistricts() != null) {
							AddressDistrict[] addressDistricts = response.getContentObject().getAddressDistricts();
							ArrayList<AddressDistrict> arrayList = new ArrayList<AddressDistrict>();
							for (AddressDistrict addressDistrict : addressDistricts) {
								arrayList.add(addressDistrict);
							}
							// The count is the list size, so three returned addresses give
							// appendData(3, list, timestamp).
							appendData(arrayList.size(), arrayList, timestamp);
						} else {
							// A failed reply or missing content still reaches appendData, with a
							// count of zero and no data.
							appendData(0, null, timestamp);
						}
					}
				});
	}

	@Override
	public void bindView(Context context, View convertView, AddressDistrict t, int position) {
		// Rows are recycled, so the holder is kept in the view's tag and only built the first time
		// a view is seen.
		ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag();
		if (itemViewHolder == null) {
			itemViewHolder = new ItemViewHolder(convertView);
			convertView.setTag(itemViewHolder);
		}
		itemViewHolder.bindData(t);
	}

	@Override
	public void onClick(View v) {
		if(v == addBtn) {
			Intent intent = new Intent(this, MemberAddressAddActivity.class);
			startActivityForResult(intent, 12);
		}
	}
	
	public void back(View view){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so a RESULT_OK from either the add screen (12) or the
		// edit screen (124) reloads the list.
		if(resultCode == RESULT_OK){
			refresh();
		}
	}
	
	/**
	 * Each holder belongs to one recycled row view, and its item field is replaced on every bind
	 * so the click handlers act on the address currently shown.
	 */
	private class ItemViewHolder extends AutomaticViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
		@Res(R.id.item_member_address_container)
		private LinearLayout container;
		@Res(R.id.item_member_address_name)
		private TextView nameTV;
		
		@Res(R.id.item_member_address_mobile)
		private TextView mobileTV;
		
		@Res(R.id.item_member_address_address)
		private TextView addressTV;
		
		@Res(R.id.item_member_address_update)
		private TextView updateBtn;
		
		@Res(R.id.item_member_address_delete)
		private TextView deleteBtn;
		
		@Res(R.id.item_member_address_default)
		private CheckBox defaultCB;
		
		private AddressDistrict item;

		public ItemViewHolder(View view) {
			super(view);
			container.setOnClickListener(this);
			updateBtn.setOnClickListener(this);
			deleteBtn.setOnClickListener(this);
			defaultCB.setOnClickListener(this);
			defaultCB.setOnCheckedChangeListener(this);
			
			if(defaultCB.isChecked()){
				defaultCB.setClickable(false);
			}
		}

		void bindData(AddressDistrict item) {
			// A null item leaves the previous row's texts and item in place.
			if (item != null) {
				this.item = item;
				nameTV.setText(item.getName());
				mobileTV.setText(item.getMobile());
				// Area and street address are joined by one space, for example "A" and "B" give "A
				// B".
				addressTV.setText(item.getArea() + " " + item.getAddress());
				
				// "1" marks the default address, and getDefaultX must not be null here because
				// equals is called on it.
				if(item.getDefaultX().equals("1")){
					defaultCB.setChecked(true);
				}else{
					defaultCB.setChecked(false);
				}
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
		
		@Override
		public void onClick(View v) {
			// The checks are separate ifs, but a given view matches at most one of them.
			if(v == container){
				Intent intent = new Intent(MemberAddressActivity.this, MemberAddressQueryActivity.class);
				intent.putExtra("addressInfo", item);
				startActivity(intent);
			}
			if(v == defaultCB){
				// The list is only redrawn from the server on success, and on failure the server's
				// error text is shown instead.
				addRequest(new EditAddressDistrictDefaultRequest(item.getId()), new APIDelegate<JSONDeserializable>() {
					
					@Override
					public void onResponse(APIResponse<JSONDeserializable> response) {
						if(response.isSuccess()){
							refresh();
						}else {
							ToastUtil.show(MemberAddressActivity.this, response.getError());
						}
					}
				});
			}
			if(v == updateBtn){
				Intent intent = new Intent(MemberAddressActivity.this, MemberAddressUpdateActivity.class);
				intent.putExtra("addressInfo", item);
				// Request code 124 comes back through onActivityResult, which reloads the list on
				// RESULT_OK.
				startActivityForResult(intent, 124);
			}
			if(v == deleteBtn){
				// The row's id is sent straight away, and either outcome shows a toast, but only
				// success reloads the list.
				addRequest(new DeleteAddressDistrictRequest(item.getId()), new APIDelegate<JSONDeserializable>() {
					
					@Override
					public void onResponse(APIResponse<JSONDeserializable> response) {
						if(response.isSuccess()){
							ToastUtil.show(MemberAddressActivity.this, "该地址已成功删除");
							refresh();
						}else{
							ToastUtil.show(MemberAddressActivity.this, "地址删除失败");
						}
					}
				});
			}
		}
	}
	
	/**
	 * 会员地址管理
	 *
	 */
	class GetAddressDistrictRequest extends APICollectionRequest<GetAddressDistrictContent> {

		public GetAddressDistrictRequest() {
			super(API, GetAddressDistrictContent.class);
			// The token is added as a parameter first, so the GET branch below can put it into the
			// query string.
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			// GET: parameters go into the query string
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			// A fixed GET means the branch in the constructor always runs, so the token travels
			// in the query string.
			return Method.GET;
		}
		/**
		 * Base endpoint, with the parameter query appended to it in the constructor.
		 */
		private static final String API = "https://open.shop.example/oauth/ship_address";

		/**
		 * Parameter key names used in the query string.
		 */
		public final class Params {
			public static final String TOKEN = "token";
		}
	}
	
	/**
	 * 删除会员地址管理
	 *
	 */
	class DeleteAddressDistrictRequest extends APISimpleRequest {

		public DeleteAddressDistrictRequest(String id) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			// The id and token both end up in the query string, because getMethod is fixed to GET.
			addParameter(Params.ID, id);
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
		private static final String API = "https://open.shop.example/oauth/ship_address_del";

		public final class Params {
			public static final String TOKEN = "token";
			public static final String ID = "id";
		}
	}
	
	/**
	 * 设置会员默认地址
	 */
	class EditAddressDistrictDefaultRequest extends APISimpleRequest {
		public EditAddressDistrictDefaultRequest(String id) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			// The address id, together with the token, tells the server which address should
			// become the default.
			addParameter(Params.ID, id);
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
		private static final String API = "https://open.shop.example/oauth/ship_address_default";

		public final class Params {
			public static final String TOKEN = "token";
			public static final String ID = "id";
		}
	}
}
