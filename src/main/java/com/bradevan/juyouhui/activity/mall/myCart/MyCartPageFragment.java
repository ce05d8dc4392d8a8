/*
 * Shows the logged-in user's shopping cart and keeps its selection state and total in step. Each
 * resume or pull-to-refresh goes through onRefresh, which either opens the login screen or reloads
 * the cart groups into the shared Data.cartList_cart list. After each successful load, initView
 * binds a new adapter to the list. The adapter's callbacks feed getItemChoiceData and
 * getChoiceData, which read checkbox state back from the visible list rows, sync the group and
 * select-all boxes, and recompute the total. The bottom button either deletes the flagged groups
 * or opens order confirmation.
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
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.activity.login.SoujiayiLoginActivity;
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

/**
 * 描述:我的购物车界面
 */
public class MyCartPageFragment extends BaseFragment implements
		View.OnClickListener, Adapter_ListView_cart.onCheckedChanged,XListView.IXListViewListener{

	private static final int TO_LOGIN = 81819;//登录页面标志
	@Res(R.id.tv_goShop)
	private TextView tv_goShop;//去购物
	@Res(R.id.tv_cart_buy_or_del)
	private TextView tv_cart_buy_Ordel;//结算，删除tv

	@Res(R.id.tv_cart_Allprice)
	private TextView tv_cart_Allprice;//总价格tv
	@Res(R.id.listView_cart)
	private MyListView listView_cart;//购物车列表
	/**
	 * Child flags for the one group passed to the last getItemChoiceData call.
	 */
	private boolean[] item_is_choice;//是否被选中的item的数值
	/**
	 * One flag per cart group, reset to all false whenever the cart is loaded or groups are
	 * deleted.
	 */
	private boolean[] is_choice;//是否被选中一组的item的数值
	private Adapter_ListView_cart adapter;//适配器
	/**
	 * Bottom button text; onClick takes the delete branch only when the button reads "删除".
	 */
	private String str_del="去结算";
	@Res(R.id.cb_cart_all)
	private CheckBox cb_cart_all;//全选
	@Res(R.id.ll_cart)
	private LinearLayout ll_cart;//空购物车
	@Res(R.id.ll_scroll)
	private LinearLayout ll_scroll;//有购物车

	@Override
	public void onResume() {
		// Runs before super.onResume, so every return to this screen reloads the cart and clears
		// the selection.
		onRefresh();
		super.onResume();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_my_cart;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// When logged out, the listeners below are not set; the load happens later via onResume's
		// onRefresh.
		if(!MyApplication.getLoginState()){//如果不是登录状态
			Intent it = new Intent(getActivity(),
					SoujiayiLoginActivity.class);
			it.putExtra("flag", 0);
			it.putExtra("need_login_action", true);
			startActivity(it);
		}else{
			getSaveData();
			listView_cart.setXListViewListener(this);
			// Pull-up loading is off, matching the empty onLoadMore.
			listView_cart.setPullLoadEnable(false);
			str_del="去结算";
		}

	}
	private void getSaveData(){

		showLoading();
		// Asynchronous. A failed or empty response leaves the list and views unchanged, but the
		// loading indicator is hidden either way.
		addRequest(new GetMallCartListRequest(),new APIDelegate<GetCartMallContent>(){
			@Override
			public void onResponse(APIResponse<GetCartMallContent> response) {
				if(response!=null && response.isSuccess() && response.getContentObject()!=null
						&& response.getContentObject().getCartMallBeans()!=null){
					CartMallBean[] cartMallBeans = response.getContentObject().getCartMallBeans();
					is_choice = new boolean[cartMallBeans.length];
					Data.cartList_cart.clear();
					for (CartMallBean cartMallBean:cartMallBeans
						 ) {
						Data.cartList_cart.add(cartMallBean);
					}
					// Called after every successful load, so each load builds a new adapter.
					initView();
				}
				hideLoading();
			}
		});

	}
	private void initView(){

		tv_cart_buy_Ordel.setText(str_del);
		cb_cart_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//如果是勾选的，那么所有的sb_choice都是选中状态
				int isChoice_all=0;
				// Checking ticks every visible group box. Unchecking clears the group boxes only
				// if all of them were ticked. So when getChoiceData unchecks select-all because
				// one group was unticked, the other groups stay ticked. For example, with 3 groups
				// and 2 ticked, the count is 2, not 3, and nothing is cleared.
				if(isChecked){
					for (int i = 0; i < Data.cartList_cart.size(); i++) {
						// Every loop here reads the row for group i at child i+1; rows that return
						// null are skipped.
						View view = listView_cart.getChildAt(i+1);
						if(view!=null)
						{
							CheckBox sb_choice = (CheckBox) view.findViewById(R.id.sb_choice);
							sb_choice.setChecked(true);
						}
					}
				}
				else{
					for (int i = 0; i < Data.cartList_cart.size(); i++) {
						View view = listView_cart.getChildAt(i+1);
						if(view!=null)
						{
							CheckBox sb_choice = (CheckBox) view.findViewById(R.id.sb_choice);
							if(view!=null && sb_choice.isChecked())
							{
								isChoice_all++;
							}
						}
					}
					if(isChoice_all==Data.cartList_cart.size()){
						for (int i = 0; i < Data.cartList_cart.size(); i++) {
							View view = listView_cart.getChildAt(i+1);
							if(view!=null)
							{
								CheckBox sb_choice = (CheckBox) view.findViewById(R.id.sb_choice);
								sb_choice.setChecked(false);
							}
						}
					}
				}
			}
		});
		if(Data.cartList_cart!=null && Data.cartList_cart.size()!=0){
			adapter = new Adapter_ListView_cart(
					getActivity(), Data.cartList_cart);
			adapter.setOnCheckedChanged(this);
			long time=System.currentTimeMillis();
	        // The preferences file is named after this class and stores the last refresh time
	        // under "listRefreshTime".
	        SharedPreferences sp = getActivity().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
			sp.edit().putLong("listRefreshTime", time).commit();
			listView_cart.setRefreshTime(FormatUtil.time2String(time));
			listView_cart.setAdapter(adapter);
			ll_cart.setVisibility(View.GONE);
			ll_scroll.setVisibility(View.VISIBLE);
		}else{
			// An empty cart shows the empty-cart layout instead of the list.
			ll_cart.setVisibility(View.VISIBLE);
			ll_scroll.setVisibility(View.GONE);
		}
		
		
		listView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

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
	 * 设置父母选中的结果
	 */
	public void getChoiceData(int position, boolean isChoice) {
		int num_choice = 0;
		// position only has to be non-negative; its value does not choose a row. The method counts
		// the ticked group boxes among the visible rows and sets select-all only when every group
		// was counted.
		if(position>=0){
			for (int i = 0; i < Data.cartList_cart.size(); i++) {
				View view = listView_cart.getChildAt(i+1);
				if(view!=null)
				{
					CheckBox sb_choice = (CheckBox) view.findViewById(R.id.sb_choice);
					if(view!=null && sb_choice.isChecked())
					{
						num_choice++;
						// Flags are only ever set to true here; they are cleared only when
						// is_choice is reallocated.
						is_choice[i]=true;
					}
				}
			}
			// Changing cb_cart_all fires the listener set in initView. For example, with 3 groups
			// all ticked it becomes true, and that listener re-ticks every visible group box.
			if(num_choice==Data.cartList_cart.size()){
				cb_cart_all.setChecked(true);
			}else{
				cb_cart_all.setChecked(false);
			}
		}
	}

	@Override
	public void getItemChoiceData(int position,int childPosition, boolean isChoice) {
		// Adapter callback. A negative childPosition skips the recount and only refreshes the
		// total.
		CartBean[] cartBeans= Data.cartList_cart.get(position).getChilds();
		int num_choice = 0;
		// Rebuilt on every call, so it reflects only the children of the group at position as of this call.
		item_is_choice = new  boolean[cartBeans.length];
		if(childPosition>=0){
				// Uses the same i+1 header offset as the other loops, here to find that group's row;
				// when that row is off screen nothing is recounted, but the total is still
				// recomputed below.
				View groupView = listView_cart.getChildAt(position+1);
				if(groupView!=null)
				{
					for (int i = 0; i < cartBeans.length; i++) {
						LinearLayout ll = (LinearLayout)groupView.findViewById(R.id.adapter_listView_cart_container);
						// Assumes the container's child views are in the same order as cartBeans.
						LinearLayout view = (LinearLayout)ll.getChildAt(i);
						CheckBox cb_choice = (CheckBox) view.findViewById(R.id.cb_choice);
						if(view!=null && cb_choice.isChecked())
						{
							num_choice++;
							item_is_choice[i]=true;
						}
					}
					CheckBox sb_choice = (CheckBox) groupView.findViewById(R.id.sb_choice);
					// A group box is ticked only when all of its children are ticked. The
					// following loop recounts the groups once per group, and each pass gives the
					// same result.
					if(num_choice==cartBeans.length){
						sb_choice.setChecked(true);
						for (int i = 0; i < Data.cartList_cart.size(); i++) {
							getChoiceData(i,true);//设置父母选中的结果
						}
					}else{
						sb_choice.setChecked(false);
						for (int i = 0; i < Data.cartList_cart.size(); i++) {
							getChoiceData(i,false);//设置父母选中的结果
						}
					}
				}
		}
		getAllPrice();
	}

	
	/**
	 * 获得总价格
	 */
	@Override
	public void getAllPrice() {
		// Reset before summing. Quantity and price are parsed from their string forms, so a
		// non-numeric value throws NumberFormatException.
		Data.Allprice_cart=0;

		for (int i = 0; i < Data.cartList_cart.size(); i++) {
			CartBean[] cartBeans = Data.cartList_cart.get(i).getChilds();
			for (int j = 0; j < cartBeans.length; j++) {
				CartBean cartBean = cartBeans[j];
				String id = cartBean.getId();
				float num = Float.valueOf(cartBean.getQuantity().toString());
				float price = Float.valueOf(cartBean.getPrice().toString());
				// Only items whose id is in Data.idList_cart count toward the total. For example,
				// quantity 2 at price 9.5 adds 19.0.
				if (Data.idList_cart.contains(cartBean.getId())) {
					Data.Allprice_cart = Data.Allprice_cart + (num * price);
				}
			}
		}
		tv_cart_Allprice.setText("合计："+ FormatUtil.formatMoneyTwoDecimal(Data.Allprice_cart));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cart_buy_or_del:
			// This refers to the same array as is_choice.
			boolean[] is_choice_copy = is_choice;
			if (tv_cart_buy_Ordel.getText().toString().equals("删除")) {

					if(Data.cartList_cart.size()!=0){
						// Walks from the last group to the first, so each remove(i) only shifts
						// groups that have already been visited.
						for (int i=is_choice_copy.length-1; i >=0; i--) {
							if (is_choice_copy[i]) {
								View view = listView_cart.getChildAt(i);
								if (view != null) {
									LinearLayout ll = (LinearLayout) view.findViewById(R.id.adapter_listView_cart_container);
									CheckBox sb_choice = (CheckBox) ll.findViewById(R.id.sb_choice);
									sb_choice.setChecked(false);
									Data.cartList_cart.remove(i);
									is_choice_copy = deleteByIndex(is_choice, i);
								}
							}
					}
				}
				if(Data.cartList_cart.size()==0){
					ll_cart.setVisibility(View.VISIBLE);
				}
					adapter.notifyDataSetChanged();
					// Selection flags restart at all false, sized to the groups that remain.
					is_choice = new boolean[Data.cartList_cart.size()];
					System.out.println("此时的长度---->"+is_choice.length);
			}else{
				// Checkout opens only when at least one id is selected; otherwise an error dialog
				// is shown.
				if(Data.idList_cart.size()>0){
					// 下订单
					Intent it = new Intent(getActivity(),
							MakeSureOrderDetailsActivity.class);
					it.putExtra("flag", 1);
					startActivity(it);
				}else{
					final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
					// The dialog closes on the confirm button, a tap outside, or back.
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
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns a new array one element shorter, without the element at index. For example, [true,
	 * false, true] with index 1 gives [true, true]. An empty array gives a negative size and
	 * throws.
	 */
	public static boolean[] deleteByIndex(boolean[] array, int index) {
		boolean[] newArray = new boolean[array.length - 1];
		for(int i=0; i<newArray.length; i++){
			if(i < index){
				newArray[i] = array[i];
			}else{
				newArray[i] = array[i+1]; 
			}
		}
		return newArray;
	}

	@Override
	public void onRefresh() {
		if(!MyApplication.getLoginState()){//如果不是登录状态
			Intent it = new Intent(getActivity(),
					SoujiayiLoginActivity.class);
			it.putExtra("flag", 0);
			it.putExtra("need_login_action", true);
			startActivity(it);
		}else{
			getSaveData();
		}
		// These steps run right after the load request starts, without waiting for the response.
		// The refresh time is stamped and the spinner stopped immediately.
		long time=System.currentTimeMillis();
		SharedPreferences sp = getActivity().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
		sp.edit().putLong("listRefreshTime", time).commit();
		listView_cart.setRefreshTime(FormatUtil.time2String(time));
		listView_cart.stopRefresh();
		cb_cart_all.setChecked(false);
		// The selection is cleared, so the recomputed total shows zero until items are chosen
		// again.
		Data.idList_cart.clear();
		getAllPrice();
	}


	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onDestroy() {
		// Clears the shared static list so the cart groups are not kept after this fragment is
		// destroyed.
		Data.cartList_cart.clear();
		super.onDestroy();
	}
}
