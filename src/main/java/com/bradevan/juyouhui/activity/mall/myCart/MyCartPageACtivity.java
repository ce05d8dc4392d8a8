/*
 * Shows the logged-in user's cart as shops holding items, keeps the item, shop and select-all
 * checkboxes in step, totals the selected items, and either opens checkout or deletes selected
 * shops. The cart lives in the static Data fields: getSaveData fills Data.cartList_cart from the
 * server, then initView binds it to the adapter. The adapter reports checkbox changes back through
 * getItemChoiceData and getAllPrice. Rows are read from the list views on screen with
 * getChildAt(i+1), because the list's first child is its header.
 */
package com.bradevan.juyouhui.activity.mall.myCart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.mall.order.MakeSureOrderDetailsActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.CartBean;
import com.bradevan.juyouhui.model.CartMallBean;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.content.GetCartMallContent;
import com.bradevan.juyouhui.net.api.request.GetMallCartListRequest;
import com.bradevan.juyouhui.ui.listView.XListView;
import com.bradevan.juyouhui.util.FormatUtil;

public class MyCartPageACtivity extends BaseFragmentActivity implements View.OnClickListener,Adapter_ListView_cart.onCheckedChanged,XListView.IXListViewListener {
	@Res(R.id.listView_cart)
	private MyListView listView_cart;
	@Res(R.id.cb_cart_all)
	private CheckBox cb_cart_all;
	@Res(R.id.tv_cart_Allprice)
	private TextView tv_cart_Allprice;
	/**
	 * Label for the bottom button; onClick deletes only when the button reads "删除", and within
	 * this class it is only set to the checkout label.
	 */
	private String str_del="去结算";
	@Res(R.id.tv_cart_buy_or_del)
	private TextView tv_cart_buy_Ordel;
	@Res(R.id.ll_cart)
	private LinearLayout ll_cart;
	@Res(R.id.tv_goShop)
	private TextView tv_goShop;
	private Adapter_ListView_cart adapter;
	/**
	 * Request code that onActivityResult matches to close the page after an abandoned login.
	 */
	private static final int TO_LOGIN = 8181;
	/**
	 * One flag per shop, sized when the cart loads; getChoiceData only ever sets entries to true,
	 * and the delete path reads them.
	 */
	private boolean[] is_choice;
	private boolean[] item_is_choice;
	@Override
	public void onResume() {
		// Reloads the cart each time the page comes back logged in, for example after login or after
		// placing an order. Login itself is asked for once, by init.
		if(MyApplication.getLoginState()){
			this.onRefresh();
		}
		super.onResume();
	}
	@Override
	protected int getContentViewId() { return R.layout.activity_my_cart; };
	@Override
	protected void init(Bundle savedInstanceState)
	{

		// A user who is not logged in is sent to login. The cart is loaded from onResume when the
		// user comes back logged in; coming back without logging in closes the cart.
		if(!MyApplication.getLoginState()){
			Intent intent=new Intent(this,SoujiayiLoginActivity.class);
			intent.putExtra("flag", 0);
			intent.putExtra("need_login_action", true);
			startActivityForResult(intent, TO_LOGIN);
		}else{
			getSaveData();
			// Pull-down refresh calls onRefresh; load-more is turned off because the whole cart
			// comes in one response.
			listView_cart.setXListViewListener(this);
			listView_cart.setPullLoadEnable(false);
			str_del="去结算";
		}
	};

	private void getSaveData() {
		showLoadingDialog();
		GetMallCartListRequest request=new GetMallCartListRequest();

		// The request is asynchronous, so initView runs only later, inside this callback.
		addRequest(request, new APIDelegate<GetCartMallContent>(){
			@Override
			public void onResponse(APIResponse<GetCartMallContent> response) {
				// On a failed response or a null shop array, the list keeps its earlier contents,
				// and the loading dialog is still hidden below.
				if(response!=null&&response.isSuccess()){
					if(response.getContentObject()!=null){

						if(response.getContentObject().getCartMallBeans()!=null){
							CartMallBean[] cartMallBeans = response.getContentObject().getCartMallBeans();
							// Starts with every shop unchosen, one entry per shop returned.
							is_choice=new boolean[cartMallBeans.length];
							//此处删除当前cartList当中所有元素，以为服务器返回的数据有可能有已经有些删除了
							Data.cartList_cart.clear();
							for(CartMallBean cartMallBean:cartMallBeans){
								Data.cartList_cart.add(cartMallBean);
							}
							initView();
						}
					}
				}
				hideLoadingDialog();
			}
		});
	}

	private void initView() {
		tv_cart_buy_Ordel.setText(str_del);
		//首先判断是不是都选 true的话就选
		cb_cart_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int isChoice_all=0;
				// Checking select-all checks every shop row that is on screen; rows whose view is
				// null are skipped.
				if(isChecked){
					for(int i=0;i<Data.cartList_cart.size();i++){
						//因为多了一句，所以拿出的时候下标要+1
						View view=listView_cart.getChildAt(i+1);
						if(view!=null){
							CheckBox sb_choice=(CheckBox) view.findViewById(R.id.sb_choice);
							sb_choice.setChecked(true);
						}
					}
				}else{//否则 全不选，但是这个时候要判断：
					//1.拿到child里面所有的项目然后查询有几个是选中的
					for(int i=0;i<Data.cartList_cart.size();i++){
						View view=listView_cart.getChildAt(i+1);
						if(view!=null){
							CheckBox sb_choice=(CheckBox) view.findViewById(R.id.sb_choice);
							if(view!=null&&sb_choice.isChecked()){
								isChoice_all++;
							}
						}
					}
					//判断所选项目和总项目是否相等，如果相等，说明按了总选才让这个相等的
					if(isChoice_all==Data.cartList_cart.size()){
						for(int i=0;i<Data.cartList_cart.size();i++){
							View view=listView_cart.getChildAt(i+1);
							if(view!=null){
								CheckBox sb_choice=(CheckBox) view.findViewById(R.id.sb_choice);
								sb_choice.setChecked(false);
							}
						}
					}
				}
			}
		});
		// The adapter is built only for a non-empty cart; otherwise ll_cart, the empty-cart view,
		// is shown instead of the list.
		if(Data.cartList_cart!=null&&Data.cartList_cart.size()!=0){
			adapter=new Adapter_ListView_cart(MyCartPageACtivity.this, Data.cartList_cart);
			adapter.setOnCheckedChanged(this);
			long time = System.currentTimeMillis();
			// Stores the refresh time in preferences named after this class and shows it in the
			// list header.
			SharedPreferences sp = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
			sp.edit().putLong("listRefreshTime", time).commit();
			listView_cart.setRefreshTime(FormatUtil.time2String(time));
			listView_cart.setAdapter(adapter);
			ll_cart.setVisibility(View.GONE);
		}else{
			ll_cart.setVisibility(View.VISIBLE);
		}

		listView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

		});
		tv_cart_buy_Ordel.setOnClickListener(this);
		tv_goShop.setOnClickListener(this);
		getChoiceData(-1, false);
	}

	/**
	 * Counts the checked shop boxes among the rows on screen, marks them in is_choice, and sets
	 * select-all to match. A negative position skips all of this, and isChoice is not read.
	 * Example: 4 shops with all 4 checked sets select-all to true.
	 */
	public void getChoiceData(int position,boolean isChoice) {
		int num_choice=0;
		if(position>=0){
			for(int i=0;i<Data.cartList_cart.size();i++){
				View view=listView_cart.getChildAt(i+1);
				if(view!=null){
					CheckBox sb_choice=(CheckBox) view.findViewById(R.id.sb_choice);
					if(view!=null&&sb_choice.isChecked()){
						num_choice++;
						is_choice[i]=true;
					}
				}
			}
			//判断选中的是否与总数一致，一致的话就让总数选中
			if(num_choice==Data.cartList_cart.size()){
				cb_cart_all.setChecked(true);
			}else{
				cb_cart_all.setChecked(false);
			}
		}
	}
	@Override
	public void getItemChoiceData(int position,int childPosition,boolean isChoice) {

		CartBean[] cartBeans=Data.cartList_cart.get(position).getChilds();
		// Rebuilt on every call, so it only holds the checks of the shop at position from this call.
		item_is_choice=new boolean[cartBeans.length];
		if(childPosition>=0){
			// The +1 skips the list header, as in the other row lookups.
			View view=listView_cart.getChildAt(position+1);
			int num_choice=0;
			if(view!=null){
				for(int i=0;i<cartBeans.length;i++){
					LinearLayout adapter_listView_cart_container=(LinearLayout) view.findViewById(R.id.adapter_listView_cart_container);
					LinearLayout linearLayout=(LinearLayout) adapter_listView_cart_container.getChildAt(i);
					CheckBox cb_choice=(CheckBox) linearLayout.findViewById(R.id.cb_choice);
					if(linearLayout!=null&&cb_choice.isChecked())
					{
						num_choice++;
						item_is_choice[i]=true;
					}
				}
				CheckBox sb_choice=(CheckBox) view.findViewById(R.id.sb_choice);
				if(num_choice==cartBeans.length){
					sb_choice.setChecked(true);
					// Each getChoiceData call rescans every shop row, so a single call would give
					// the same select-all state.
					for(int i=0;i<Data.cartList_cart.size();i++){
						getChoiceData(i,true);
					}
				}else{
					sb_choice.setChecked(false);
					for(int i=0;i<Data.cartList_cart.size();i++){
						getChoiceData(i,false);
					}
				}

			}
		}
		// Runs even when childPosition is negative, so the total always reflects Data.idList_cart.
		getAllPrice();

	}
	@Override
	public void getAllPrice() {
		Data.Allprice_cart=0;
		for(int i=0;i<Data.cartList_cart.size();i++){
			CartBean[] cartBeans=Data.cartList_cart.get(i).getChilds();
			for(int j =0;j<cartBeans.length;j++){
				CartBean cartBean=cartBeans[j];
				String id=cartBean.getId();
				float num=Float.valueOf(cartBean.getQuantity().toString());
				float price=Float.valueOf(cartBean.getPrice().toString());
				if(Data.idList_cart.contains(cartBean.getId())){
					Data.Allprice_cart+=(num*price);
				}
			}
		}
		tv_cart_Allprice.setText("合计："+FormatUtil.formatMoneyTwoDecimal(Data.Allprice_cart));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cart_buy_or_del:
			//选中的要删除的项目的下标
			boolean[] is_choice_copy=is_choice;
			//判断是结算还是删除
		if(tv_cart_buy_Ordel.getText().toString().equals("删除")){
			if(Data.cartList_cart.size()!=0){
				// Walks backwards so that removing shop i leaves the indexes still to be visited
				// unchanged.
				for (int i = is_choice_copy.length-1; i >=0; i--) {
					if(is_choice_copy[i]){
						View view=listView_cart.getChildAt(i);
						if(view!=null){
							LinearLayout adapter_listView_cart_container=(LinearLayout) view.findViewById(R.id.adapter_listView_cart_container);
							CheckBox sb_choice=(CheckBox) adapter_listView_cart_container.findViewById(R.id.sb_choice);
							sb_choice.setChecked(false);
							Data.cartList_cart.remove(i);
							is_choice_copy=deleteByIndex(is_choice, i);
						}
					}
				}
			}
			if(Data.cartList_cart.size()==0){
				ll_cart.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			// Resets the flags to all false, one per remaining shop; the return then skips
			// checkout.
			is_choice=new boolean[Data.cartList_cart.size()];
			System.out.println("此时的长度---->"+this.is_choice.length);
			return;
		}
			// Checkout opens only when at least one item id is selected; otherwise an error dialog
			// says nothing is selected.
			if (Data.idList_cart.size() > 0) {
				Intent intent = new Intent(MyCartPageACtivity.this, MakeSureOrderDetailsActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
			} else {
				final SweetAlertDialog sd = new SweetAlertDialog(MyCartPageACtivity.this);
				sd.setCancelable(true);
				sd.setCanceledOnTouchOutside(true);
				sd.setTitleText("提示");
				sd.setContentText("您尚未选择任何商品！");
				sd.setConfirmText("确定");
				sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sd.dismiss();
					}
				});
				sd.changeAlertType(SweetAlertDialog.ERROR_TYPE);
				sd.show();
			}
		break;
		case R.id.tv_goShop:
			// Switches the main screen to its home tab through its static instance, then closes
			// the cart.
			MainActivity.getInstance().homePerformClick();
			finish();
			break;
		}
	}
	/**
	 * Closes the page; its signature matches a layout click handler.
	 */
	public void back(View v){
		finish();
	}

	/**
	 * Returns a copy one element shorter with the entry at index removed. Example:
	 * [true,false,true] with index 1 gives [true,true]. An empty array makes the new size negative
	 * and throws.
	 */
	public static boolean[] deleteByIndex(boolean[] array, int index) {
	      // create new array
	        boolean[] newArray = new boolean[array.length - 1];

	      // copy elements from the original array
	        for (int i = 0; i < newArray.length; i++) {
	           // if index is less, just copy
	            if (i < index) {
	               newArray[i] = array[i];
	           } else { // otherwise get the element of the original array
	               // which is located to the right
	               newArray[i] = array[i + 1];
	           }
	        }

	        return newArray;
	   }
	@Override
	public void onRefresh() {
		// This login is not started for a result, so onActivityResult does not close the page if
		// it is abandoned.
		if(!MyApplication.getLoginState()){
		Intent intent=new Intent(this,SoujiayiLoginActivity.class);
		intent.putExtra("flag", 0);
		intent.putExtra("need_login_action", true);
		startActivity(intent);
		}else{
			getSaveData();
		}
		// These steps run right away, before the asynchronous reload answers, so the spinner stops
		// early and the selection and total are reset to zero.
		long time = System.currentTimeMillis();
		SharedPreferences sp = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
		sp.edit().putLong("listRefreshTime", time).commit();
		listView_cart.setRefreshTime(FormatUtil.time2String(time));
		listView_cart.stopRefresh();
		cb_cart_all.setChecked(false);
		Data.idList_cart.clear();
		getAllPrice();
	}

	@Override
	public void onLoadMore() {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes the cart when the user comes back from the login page without logging in.
		if(requestCode==TO_LOGIN&&!MyApplication.getLoginState()){
			finish();
		}
	}
	@Override
	public void onDestroy() {
		// Empties the shared cart list, so a later cart page shows nothing until its own server
		// response arrives.
		Data.cartList_cart.clear();
		super.onDestroy();
	}

}
