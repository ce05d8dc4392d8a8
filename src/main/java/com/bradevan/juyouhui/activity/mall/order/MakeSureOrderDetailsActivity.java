/*
 * Order confirmation screen that loads the items and saved addresses, shows a running total and
 * submits the order. On each resume it loads data either from the cart ids in Data.idList_cart
 * (flag 1) or from one product id and type from the intent (flag 0). Both load paths fill dataList
 * for the address spinner and beanList for the order list, set cartid, addressNull and post_price,
 * and then call getAllPrice. getAllPrice writes the total into the shared
 * Data.Allprice_cart_freight. The submit button does nothing until a load has produced items and
 * an adapter. When there is a chosen address it sends cartid, address_id and the messages, then
 * opens the cashier screen.
 */
package com.bradevan.juyouhui.activity.mall.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.payment.PayCashierDeskActivity;
import com.bradevan.juyouhui.address.MemberAddressActivity;
import com.bradevan.juyouhui.address.MemberAddressAddActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.CartBean;
import com.bradevan.juyouhui.model.CartMallBean;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeSureOrderDetailsActivity extends BaseFragmentActivity {

	/**
	 * Set in init to the most recently initialized instance; nothing in this class clears it.
	 */
	public static MakeSureOrderDetailsActivity instance;
	// 集聚、直邮、确定订单、购物车
	@Res(R.id.order_spinner)
	private Spinner order_spinner; // 收货地址
	@Res(R.id.listView_order)
	private MyOrderListView listView_order;// 订单列表

	@Res(R.id.tv_order_buy_or_del)
	private TextView tv_order_buy_or_del;// 下单
	@Res(R.id.tv_order_Allprice)
	private TextView tv_order_Allprice;// 总价格
	@Res(R.id.order_add_address)
	private TextView order_add_address;// 添加地址

	private SimpleAdapter simpleAdapter;
	/**
	 * Backing rows for the address spinner, one map per address with keys name, mobile, address,
	 * default, address_id and post_price; cleared and rebuilt on every load.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * Shop groups currently shown; getAllPrice sums over their child items and setBeanList
	 * replaces the list.
	 */
	private ArrayList<CartMallBean> beanList = new ArrayList<CartMallBean>();
	/**
	 * Comma-joined ids of every child item in beanList, e.g. "3,7,9"; sent as the cartid parameter
	 * when the order is placed.
	 */
	private String cartid;// 记录购物车ID

	/**
	 * Kept across reloads so that a reload can restore the postage of the address picked earlier.
	 */
	private String address_id;// 收货地址id
	private List<Map<String, String>> msgs;
	private MyOrderAdapter adapter;
	/**
	 * Postage of the selected address, applied by getAllPrice to type "2" items only.
	 */
	private double post_price = 0.00; // 集聚方式下用户默认地址或者选择的地址的邮费
	/**
	 * True when the last load returned no addresses; spinner callbacks then ignore the empty
	 * dataList, and the submit button prompts to add an address.
	 */
	private boolean addressNull = false; // 标识用户收货地址是否为空。
	
	/**
	 * Read from the intent in init with -1 as the default; only 1 (cart) and 0 (buy now) trigger a
	 * load in onResume.
	 */
	private int flag;
	private int type;
	private String product_id;

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the add-address or address-list screens reloads
		// addresses and items.
		if (flag == 1) {
			getSaveData();
		} else if (flag == 0) {
			product_id = getIntent().getStringExtra("product_id");
			type= getIntent().getIntExtra("type", 1);
			buyNow();
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.order_form_market_sure_activity;
	}

	/**
	 * Request code for the add-address screen; onActivityResult only calls super, so the new
	 * address appears through the onResume reload.
	 */
	public static final int Add_Address = 1450;

	
	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		instance = this;
		flag = getIntent().getIntExtra("flag", -1);

		//添加地址
		order_add_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MakeSureOrderDetailsActivity.this, MemberAddressAddActivity.class);
				startActivityForResult(intent, Add_Address);
			}
		});
		// 显示总价格
		tv_order_Allprice.setText("合计：" + FormatUtil.formatMoneyTwoDecimal(Data.Allprice_cart_freight));
		// 下拉数据
		simpleAdapter = new SimpleAdapter(MakeSureOrderDetailsActivity.this, dataList,
				R.layout.order_form_market_sure_spanner_item, 
				new String[] { "name", "mobile", "address" },
				new int[] { R.id.item_member_address_name, R.id.item_member_address_mobile, R.id.item_member_address_address }) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row when there is one; otherwise it inflates the spinner
				// item layout without a parent.
				if (convertView == null) {
					convertView = LayoutInflater.from(MakeSureOrderDetailsActivity.this).inflate(R.layout.order_form_market_sure_spanner_item, null);
				}

				TextView nameTV = (TextView) convertView.findViewById(R.id.item_member_address_name);
				nameTV.setText(dataList.get(position).get("name").toString());
				TextView mobileTV = (TextView) convertView.findViewById(R.id.item_member_address_mobile);
				mobileTV.setText(dataList.get(position).get("mobile").toString());
				TextView addressTV = (TextView) convertView.findViewById(R.id.item_member_address_address);
				addressTV.setText(dataList.get(position).get("address").toString());
				ImageView defaultImg = (ImageView) convertView.findViewById(R.id.item_member_address_default);
				// The address is marked as default only when its "default" value is the string
				// "1".
				defaultImg.setVisibility(dataList.get(position).get("default").toString().equals("1") ? View.VISIBLE : View.INVISIBLE);

				return convertView;
			}
		};

		order_spinner.setAdapter(simpleAdapter);
		order_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// With no addresses dataList is empty, so the position must not be looked up.
				if (!addressNull) {
					address_id = dataList.get(position).get("address_id").toString();
					// Switching address changes the postage, and getAllPrice then recomputes the
					// total with it.
					post_price = Double.parseDouble(dataList.get(position).get("post_price").toString());
					getAllPrice();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				// Falls back to the first row only if nothing was chosen yet and rows exist.
				if (address_id == null && !addressNull) { // 没有发生用户对收货地址的选择操作,并且用户的收货地址存在的情况
					address_id = dataList.get(0).get("address_id").toString();
					post_price = Double.parseDouble(dataList.get(0).get("post_price").toString());
				}

			}
		});

		// 显示购物车数据
		listView_order.setPullRefreshEnable(false);
		listView_order.setPullLoadEnable(false);

		//下单按钮的点击事件
		tv_order_buy_or_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing to order until a load has produced items.
				if (adapter == null) {
					return;
				}
				msgs = adapter.getMsgs(); // 获取留言
				// Without an address, the order is not sent; the dialog's confirm button opens the
				// add-address screen instead.
				if (addressNull){
					final SweetAlertDialog dialog = new SweetAlertDialog(MakeSureOrderDetailsActivity.this);
					dialog.setTitleText("提示")
							.setConfirmText("添加")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									dialog.dismiss();
									Intent intent = new Intent(MakeSureOrderDetailsActivity.this, MemberAddressAddActivity.class);
									startActivityForResult(intent, Add_Address);
								}
							})
							.setContentText("请添加收货地址")
							.changeAlertType(SweetAlertDialog.WARNING_TYPE);	
					dialog.show();
				} else {

					// address_id here is the spinner choice, or the first row if onNothingSelected
					// filled it in.
					addRequest(new AddOrderFormRequest(cartid, address_id, msgs),new APIDelegate<JSONDeserializable>() {
						@Override
						public void onResponse(APIResponse<JSONDeserializable> response) {
							if(response != null && response.isSuccess()){
								JSONObject json = response.getJSONContent();
								try {
									String order_name = JSONHelper.optString(json, "order_name");
									String order_id = JSONHelper.optString(json, "order_id");
									String price = JSONHelper.optString(json, "price");

									Intent intent = new Intent(MakeSureOrderDetailsActivity.this,PayCashierDeskActivity.class);
									intent.putExtra("order_name", order_name);
									intent.putExtra("order_id", order_id);
									intent.putExtra("price", price);
									// finish() follows right away, so no result from the cashier
									// screen returns to this activity.
									startActivityForResult(intent, GO_TO_PAY);
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastUtil.show(MakeSureOrderDetailsActivity.this, "下单失败，请联系客服！");
							}
						}});
				}
			}
		});
	}
	
	//从购物车进入
	private void getSaveData() {
		// No cart ids means no request and no loading dialog.
		if (Data.idList_cart == null || Data.idList_cart.size() == 0) {
			return;
		}
		showLoadingDialog();
		String productid = "";
		// Joins all ids but the last with commas and then appends the last without one, e.g. [4,
		// 8, 15] gives "4,8,15".
		for (int i = 0; i < Data.idList_cart.size() - 1; i++) {
			productid += Data.idList_cart.get(i) + ",";
		}
		productid += Data.idList_cart.get(Data.idList_cart.size() - 1);

		addRequest(new MakeSureOrderFormRequest(productid),
				new APIDelegate<OrderFormMakeSure>() {
					@Override
					public void onResponse(APIResponse<OrderFormMakeSure> response) {
						hideLoadingDialog();
						// On failure or an empty body, only the dialog is hidden and the screen
						// keeps its previous state.
						if (response != null && response.isSuccess() && response.getContentObject() != null) {
							// Returns, the loading dialog hidden, if the item list is null.
							if (response.getContentObject().getCartMallBeans() == null) {
								return;
							}
							OrderMakeSureAddressBean[] addresses = response.getContentObject().getAddressBeans();
							dataList.clear();
							for (OrderMakeSureAddressBean address : addresses) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("name", address.getName());
								map.put("mobile", address.getMobile());
								// The display line is the area and the street address separated by
								// one space.
								map.put("address", address.getArea() + " " + address.getAddress());
								map.put("default", address.getDefaultX());
								map.put("address_id", address.getId());
								map.put("post_price", address.getPost_price());
								dataList.add(map);
							}

							// 如果用户尚未添加收货地址,那么隐藏Spinner。
							if (addresses.length == 0) {
								addressNull = true;
								order_add_address.setVisibility(View.VISIBLE);
								order_spinner.setVisibility(View.GONE);
							} else {
								addressNull = false;
								order_add_address.setVisibility(View.GONE);
								order_spinner.setVisibility(View.VISIBLE);
							}
							if (!addressNull) {
								post_price = Double.parseDouble(dataList.get(0).get("post_price").toString());
								// An address the user picked before keeps its own postage.
								for (Map<String, Object> map : dataList) {
									// When address_id is still null nothing matches, so the first
									// row's postage set above is kept.
									if (map.get("address_id").equals(address_id)) {
										post_price = Double.parseDouble(map.get("post_price").toString());
									}
								}
							}
							simpleAdapter.notifyDataSetChanged();

							beanList.clear();
							CartMallBean[] arrays = response.getContentObject().getCartMallBeans();
							cartid = "";
							// Reset before the rebuild; getAllPrice resets it again and adds up
							// the new items.
							Data.Allprice_cart_freight = 0;
							// With no groups, cartid stays empty, and neither the list adapter nor
							// the total text is refreshed.
							if (arrays.length > 0) {
								for (CartMallBean one : arrays) {
									beanList.add(one);
								}
								for (int i = 0; i < beanList.size(); i++) {
									CartBean[] beans = beanList.get(i).getChilds();
									for (int j = 0; j < beans.length; j++) {
										cartid += beans[j].getId() + ",";
									}
								}
								// Drops the trailing comma left by the loop, e.g. "3,7," becomes
								// "3,7".
								cartid = cartid.substring(0, cartid.length() - 1);//拼接cartid
								LogUtil.d("==00===",cartid);

								long time = System.currentTimeMillis();
								SharedPreferences preferences = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
								// Records the load time under "listRefreshTime" in preferences
								// named after this class.
								preferences.edit().putLong("listRefreshTime", time).commit();

								adapter = new MyOrderAdapter(MakeSureOrderDetailsActivity.this, beanList);
								listView_order.setAdapter(adapter);
								getAllPrice(); // 计算总金额
							}
						}
					}
				});
	}

	//提交订单
	class AddOrderFormRequest extends APISimpleRequest {
		public static final String API = "https://open.mall-api.example/oauth/order_add";
		//参数字段
		public final class Params{
			public static final String TOKEN = "token";
			public static final String CARTID = "cartid";
			public static final String ADDRESSID = "address_id";
		}

		public AddOrderFormRequest(String cartid, String address_id, List<Map<String, String>> msgs) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.CARTID, cartid);
			addParameter(Params.ADDRESSID, address_id);
			// Each message becomes a parameter keyed by its cart item, as msg[<cartid>]=<msg>.
			if(msgs!=null){
				for(int i=0;i<msgs.size();i++){
					addParameter("msg["+msgs.get(i).get("cartid")+"]", msgs.get(i).get("msg"));//例子：msg[2]=给店家的话
				}
			}
			// getMethod always returns GET, so the parameters are always put into the URL.
			if(getMethod() == Method.GET){
				// Appends the query string built by FormatUtil from all added parameters to API.
				String url = FormatUtil.createParameterUrl(getParameters());
				setUrl(API + url);
				LogUtil.d("0000000", API);
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}

	}

	//直接购买调用
	private void buyNow() {
		// Unlike getSaveData, no loading dialog is shown before this request is sent.
		addRequest(new MakeSureOrderFormRequest(product_id,type),
				new APIDelegate<OrderFormMakeSure>() {

			@Override
			public void onResponse(APIResponse<OrderFormMakeSure> response) {
				if (response != null && response.isSuccess()
						&& response.getContentObject() != null) {
					if (response.getContentObject().getCartMallBeans() == null) {
						return;
					}
					OrderMakeSureAddressBean[] addresses=response.getContentObject().getAddressBeans();
					dataList.clear();
					for (OrderMakeSureAddressBean address : addresses) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", address.getName());
						map.put("mobile", address.getMobile());
						map.put("address", address.getArea() + " "+ address.getAddress());
						map.put("default", address.getDefaultX());
						map.put("address_id", address.getId());
						map.put("post_price", address.getPost_price());
						dataList.add(map);
					}

					// 如果用户尚未添加收货地址,那么隐藏Spinner。
					if (addresses.length == 0) {
						addressNull = true;
						order_add_address.setVisibility(View.VISIBLE);
						order_spinner.setVisibility(View.GONE);
					} else {
						addressNull = false;
						order_add_address.setVisibility(View.GONE);
						order_spinner.setVisibility(View.VISIBLE);
					}
					if (!addressNull) {
						post_price = Double.parseDouble(dataList.get(0).get("post_price").toString());
						// An address the user picked before keeps its own postage.
						for (Map<String, Object> map : dataList) {
							if (map.get("address_id").equals(address_id)) {
								post_price = Double.parseDouble(map.get("post_price").toString());
							}
						}
					}
					simpleAdapter.notifyDataSetChanged();


					beanList.clear();

					CartMallBean[] arrays = response.getContentObject().getCartMallBeans();
					// Data.Allprice_cart_freight is not cleared here; it is reset only when
					// getAllPrice runs for a non-empty result.
					cartid = "";
					if (arrays.length > 0) {

						for (CartMallBean one : arrays) {
							beanList.add(one);
						}
						for (int i = 0; i < beanList.size(); i++) {
							CartBean[] beans = beanList.get(i).getChilds();
							for (int j = 0; j < beans.length; j++) {
								cartid += beans[j].getId() + ",";
							}
						}
						cartid = cartid.substring(0, cartid.length() - 1);

						adapter = new MyOrderAdapter(MakeSureOrderDetailsActivity.this,beanList);

						long time = System.currentTimeMillis();
						SharedPreferences preferences = getSharedPreferences(
								getClass().getName(), Context.MODE_PRIVATE);
						preferences.edit().putLong("listRefreshTime", time)
								.commit();
						listView_order.setAdapter(adapter);
						getAllPrice(); // 计算总金额
					}
					// Reached only on a successful response with items, which matches this path
					// never showing the dialog.
					hideLoadingDialog();
				}
			}
		});
	}

	////确定订单
	class MakeSureOrderFormRequest extends APICollectionRequest<OrderFormMakeSure>{
		public static final String API = "https://open.mall-api.example/oauth/order_confirm";
		//参数字段
		public final class Params{
			public static final String TOKEN = "token";
			public static final String CARTID = "cartid";
			public static final String PRODUCTID = "product_id";
			public static final String TYPE = "type";
		}

		/**
		 * Cart path: identifies the items by the comma-joined cart ids from getSaveData.
		 */
		public MakeSureOrderFormRequest(String cartid) {
			super(API, OrderFormMakeSure.class);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.CARTID, cartid);
			if(getMethod() == Method.GET){
				String url = FormatUtil.createParameterUrl(getParameters());
				setUrl(API + url);
			}
		}

		/**
		 * Buy-now path: identifies one product and its type instead of cart ids.
		 */
		public MakeSureOrderFormRequest(String product_id,int type) {
			super(API, OrderFormMakeSure.class);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.PRODUCTID, product_id);
			addParameter(Params.TYPE, type);
			if(getMethod() == Method.GET){
				String url = FormatUtil.createParameterUrl(getParameters());
				setUrl(API + url);
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}

	}



	/**
	 * Takes the clicked view, so it matches the signature of an XML onClick handler; it only
	 * closes the screen.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 普通商品，总价=该商品数量*该商品单价+该商品运费；集聚商品，总价=该商品数量*该商品单价，同一集聚只计一次运费
	 */
	public void getAllPrice() {
		// A type "1" item adds price × quantity + its own freight. A type "2" item adds price ×
		// quantity, and post_price once for each distinct jyh_id within a group. Empty price,
		// quantity or freight count as zero, and other types add nothing. Example: post_price 6
		// and two type "2" items with the same jyh_id, 10 × 2 and 5 × 1, give 20 + 6 + 5 = 31.
		Data.Allprice_cart_freight = 0;
		for (int i = 0; i < beanList.size(); i++) {
			CartBean[] beans = beanList.get(i).getChilds();
			// Emptied for every shop group, so the same jyh_id in two groups is charged postage
			// twice.
			List<String> jyh_ids = new ArrayList<String>();// 每次请清空
			for (int j = 0; j < beans.length; j++) {
				if (beans[j].getType().equals("1")) {// 普通
					Data.Allprice_cart_freight += Double.parseDouble(FormatUtil.isEmpty(beans[j].getPrice()) ? "0.00": beans[j].getPrice())
							* Integer.parseInt(FormatUtil.isEmpty(beans[j].getQuantity()) ? "0" : beans[j].getQuantity())	
							+ Double.parseDouble(FormatUtil.isEmpty(beans[j].getFreight()) ? "0.00" : beans[j].getFreight());

				} else if (beans[j].getType().equals("2")) { //集聚
					// Stores the selected postage on the item, then refreshes the adapter below so
					// the rows can show it.
					beans[j].setFreight(post_price + "");

					/** 获取运费 **/
					boolean isAdd = false;
					// Linear scan over the jyh_ids already charged in this group.
					for (int k = 0; k < jyh_ids.size(); k++) {
						if (jyh_ids.get(k).equals(beans[j].getJyh_id())) {
							isAdd = true;
						}
					}
					Data.Allprice_cart_freight += Double.parseDouble(FormatUtil.isEmpty(beans[j].getPrice())? "0.00": beans[j].getPrice())
							* Integer.parseInt(FormatUtil.isEmpty(beans[j].getQuantity()) ? "0" : beans[j].getQuantity());
					/** 合计运费 **/
					if (!isAdd) {
						Data.Allprice_cart_freight += post_price;
						jyh_ids.add(beans[j].getJyh_id());
					}
				}
			}
		}
		// The adapter is there once a load has produced items.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		tv_order_Allprice.setText("合计：" + FormatUtil.formatMoneyTwoDecimal(Data.Allprice_cart_freight));
	}

	/**
	 * Swaps in a new list and recomputes the total from it; the list adapter is not given the new
	 * list here.
	 */
	public void setBeanList(ArrayList<CartMallBean> beanList) {
		this.beanList = beanList;
		getAllPrice(); // 计算总金额
	}

	/**
	 * Request code used when opening the cashier screen after an order is placed.
	 */
	public static final int GO_TO_PAY = 1442;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the address list without waiting for a result; changes show up through the onResume
	 * reload.
	 */
	public void address(View v){
		Intent intent=new Intent(MakeSureOrderDetailsActivity.this,MemberAddressActivity.class);
		startActivity(intent);
	}
}
