/*
 * Shows one order's details: it reads the order id passed in the launching intent, sends a GET for
 * that order and, when a successful reply carries content, fills the order id, status, consignee
 * and logistics text views. The status label is chosen from status and, for status "5", from
 * return_status; empty text fields show a placeholder instead.
 */
package com.bradevan.juyouhui.activity.mall.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.mall.order.order_detail.Order;
import com.bradevan.juyouhui.activity.mall.order.order_detail.OrderDetail;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.util.FormatUtil;

public class OrderDetailActivity extends BaseFragmentActivity{

	/**
	 * Taken from the intent extra "order_id", and null if the intent carries no such extra.
	 */
	private String order_id;
	
	@Res(R.id.tv_order_id)
	private TextView tv_order_id;
	@Res(R.id.tv_order_status)
	private TextView tv_order_status;
	@Res(R.id.tv_order_consignee)
	private TextView tv_order_consignee;
	@Res(R.id.tv_order_consignee_address)
	private TextView tv_order_consignee_address;
	@Res(R.id.tv_order_consignee_mobile)
	private TextView tv_order_consignee_mobile;
	@Res(R.id.tv_order_logistics_name)
	private TextView tv_order_logistics_name;
	@Res(R.id.tv_order_invoice_no)
	private TextView tv_order_invoice_no;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_mall_order_details;
	}
	/**
	 * Registers the activity with the application before issuing the request, whose reply arrives
	 * later through the delegate.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication)getApplication()).addActivity(this);
		order_id = getIntent().getStringExtra("order_id");
		addRequest(new GetOrderDetailRequest(order_id), new APIDelegate<OrderDetail>() {

			@Override
			public void onResponse(APIResponse<OrderDetail> response) {
				// A failed or empty reply leaves the views unchanged.
				if(response != null && response.isSuccess() && response.getContentObject() != null){
					OrderDetail orderDetail = response.getContentObject();
					detail(orderDetail);
				}
			}
		});
	}
	
	
	/**
	 * Status "0" to "4" each map to one label, such as "2" to the paid label; "5" reads
	 * return_status, where "0" to "2" give the return labels; any other value, including "5" with
	 * another return status, leaves the status text empty. getStatus must not be null, and for "5"
	 * neither may getReturn_status.
	 */
	private void detail(OrderDetail orderDetail){
		Order order = orderDetail.getOrder();
		tv_order_id.setText(order.getOrder_id());
		String status = "";
		if(order.getStatus().equals("0")){
			status = "买家已关闭";
		}else if(order.getStatus().equals("1")){
			status = "买家未付款";
		}else if(order.getStatus().equals("2")){
			status = "买家已付款";
		}else if(order.getStatus().equals("3")){
			status = "卖家已发货";
		}else if(order.getStatus().equals("4")){
			status = "买家已收货";
		}else if(order.getStatus().equals("5")){
			if(order.getReturn_status().equals("0")){
				status = "买家申请退货";
			}else if(order.getReturn_status().equals("1")){
				status = "买家已退货";
			}else if(order.getReturn_status().equals("2")){
				status = "卖家已退款";
			}
		}
		tv_order_status.setText(status);
		String consignee = "";
		// FormatUtil.isEmpty decides when the placeholder "暂无" (none yet) replaces the value; the
		// same rule applies to each field below.
		if(FormatUtil.isEmpty(order.getConsignee())){
			consignee = "暂无";
		}else{
			consignee = order.getConsignee();
		}
		tv_order_consignee.setText(consignee);
		String consignee_address = "";
		if(FormatUtil.isEmpty(order.getConsignee_address())){
			consignee_address = "暂无";
		}else{
			consignee_address = order.getConsignee_address();
		}
		tv_order_consignee_address.setText(consignee_address);
		String consignee_mobile = "";
		if(FormatUtil.isEmpty(order.getConsignee_mobile())){
			consignee_mobile = "暂无";
		}else{
			consignee_mobile = order.getConsignee_mobile();
		}
		tv_order_consignee_mobile.setText(consignee_mobile);
		String logistics_name = "";
		if(FormatUtil.isEmpty(order.getLogistics_name())){
			logistics_name = "暂无";
		}else{
			logistics_name = order.getLogistics_name();
		}
		tv_order_logistics_name.setText(logistics_name);
		String invoice_no = "";
		if(FormatUtil.isEmpty(order.getInvoice_no())){
			invoice_no = "暂无";
		}else{
			invoice_no = order.getInvoice_no();
		}
		tv_order_invoice_no.setText(invoice_no);
		
	}
	
	/**
	 * Closes the screen; takes the View argument that a layout onClick handler is given.
	 */
	public void back(View v){
		finish();
	}
	
	//订单详情请求
	class GetOrderDetailRequest extends APIRequest<OrderDetail>{
		private static final String API = "https://api.shop.example/oauth/order_detail";

		/**
		 * Adds the token and order id; getMethod below returns GET, so the URL is rebuilt with
		 * those parameters as its query string.
		 */
		public GetOrderDetailRequest(String order_id) {
			super(API, OrderDetail.class);
			addParameter("token", MyApplication.getTokenString());
			addParameter("order_id", order_id);
			if (getMethod()==Request.Method.GET) {
		        setUrl(API + FormatUtil.createParameterUrl(getParameters()));
		    }
		}

		@Override
		public int getMethod() {
			return Request.Method.GET;
		}
		
	}
	
}
