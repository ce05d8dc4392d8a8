/*
 * Shows a checkout list with one row per mall, giving the mall's name and image, and beneath it
 * one item view for each cart entry of that mall, all rebuilt on every bind. Tapping an item's
 * quantity area opens a centred popup where the minus button, the plus button and typed text all
 * feed the shared quantity field. OK sends the new amount to the server through doRequest. A
 * success reply writes the amount into the cart bean, hands the list to the hosting activity and
 * redraws. Each item's remark box and cart id sit at matching indexes of two parallel lists, which
 * getMsgs reads to collect remarks.
 */
package com.bradevan.juyouhui.activity.mall.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.CartBean;
import com.bradevan.juyouhui.model.CartMallBean;
import com.bradevan.juyouhui.net.JSONHelper;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this list with the caller's own list, so bean changes made in
	 * doRequest are seen by the caller too.
	 */
	private ArrayList<CartMallBean> arrayList = new ArrayList<CartMallBean>();
	private Context context;
	/**
	 * The single popup now open; handlers set it to null after dismissing, so their null checks
	 * skip a popup already closed another way.
	 */
	private PopupWindow popupWindow;
	/**
	 * Working amount for the open popup, shared by every row: seeded from the item's quantity when
	 * the popup opens, then changed by the buttons and by typed text.
	 */
	private int quantity;
	/**
	 * The remark boxes of the item views the rows hold now: a row bound again drops its old boxes.
	 */
	private List<EditText> editTextList;
	/**
	 * Reused by getMsgs, which clears and refills it, so a list it returned earlier changes on the
	 * next call.
	 */
	private List<Map<String, String>> msgs;
	/**
	 * Cart ids at the same indexes as the boxes in editTextList; both lists must be added to and
	 * removed from together.
	 */
	private List<String> idList;
	private RequestQueue mRequestQueue;
	private ImageLoader imageLoader;
	private onDataNotified listener;

	public MyOrderAdapter(Context context, ArrayList<CartMallBean> beanList) {
		this.context = context;
		this.arrayList = beanList;
		this.msgs = new ArrayList<Map<String, String>>();
		this.editTextList = new ArrayList<EditText>();
		this.idList = new ArrayList<String>();
		mRequestQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());
	}

	@Override
	public int getCount() {
		int count;
		// A null list counts as empty, so the list shows no rows until data arrives.
		if (arrayList == null || arrayList.size() == 0) {
			count = 0;
		} else {
			count = arrayList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses the row's views through the holder stored as the view tag, but always rebuilds the
	 * item views, so nothing from a recycled row's previous mall survives.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated against the parent for its layout params but not attached, since the
			// ListView attaches returned views itself.
			convertView = inflater.inflate(R.layout.adapter_listview_order, parent, false);
			holderView.layout = (LinearLayout) convertView.findViewById(R.id.adapter_listView_order_container);
			holderView.iv_list_pic = (ImageView) convertView.findViewById(R.id.iv_list_pic);
			holderView.tv_list_mallname = (TextView) convertView.findViewById(R.id.tv_list_mallname);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		CartMallBean cartMallBean = arrayList.get(position);
		holderView.tv_list_mallname.setText(cartMallBean.getMallname());

		// The row shows the loading image while the request runs and the empty image if it fails.
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holderView.iv_list_pic,
				R.drawable.loadingif, R.drawable.empty);
		// 根据url加载网络图片
		imageLoader.get(cartMallBean.getMall_img(),
				imageListener, 400, 400, true);

		// Child item views are rebuilt from scratch on every bind, so a recycled row must drop the
		// previous mall's items first, and their remark boxes with them.
		for (int i = 0; i < holderView.layout.getChildCount(); i++) {
			// The remark box's index in the shared list is also the index of its cart id, so
			// removing both at that index keeps the two lists aligned.
			int old = editTextList.indexOf(holderView.layout.getChildAt(i).findViewById(R.id.et_ps));
			editTextList.remove(old);
			idList.remove(old);
		}
		// Runs only after the loop, which still needs the old child views to find their boxes.
		holderView.layout.removeAllViews();
		CartBean[] cartBeans = cartMallBean.getChilds();
		for (int i = 0; i < cartBeans.length; i++) {
			final ItemHolderView mHolder = new ItemHolderView();
			// With no parent, the item layout's own root layout attributes are dropped and addView
			// gives it the container's defaults.
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_listview_order_item, null);
			mHolder.iv_adapter_list_pic = (ImageView) view.findViewById(R.id.iv_adapter_list_pic);
			mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			mHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			mHolder.tv_type_color = (TextView) view.findViewById(R.id.tv_type_color);
			mHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			mHolder.et_ps = (EditText) view.findViewById(R.id.et_ps);
			mHolder.tv_freight = (TextView) view.findViewById(R.id.tv_freight);
			mHolder.layout_num = (LinearLayout) view.findViewById(R.id.layout_num);
			final CartBean cartBean = cartBeans[i];
			mHolder.tv_name.setText(cartBean.getTitle());
			// The quantity string must hold an integer, or binding this row throws
			// NumberFormatException.
			final int num = Integer.parseInt(cartBean.getQuantity());
			// Copied into final locals so the click handlers can later locate this exact item as
			// arrayList[mallPosition].childs[index].
			final int index = i;
			final int mallPosition = position;
			String freight = FormatUtil.formatMoneyTwoDecimal(cartBean.getFreight());
			mHolder.tv_num.setText("" + num);
			mHolder.tv_type_color.setText(cartBean.getMall_id());
			mHolder.tv_price.setText(FormatUtil.formatMoneyTwoDecimal(cartBean.getPrice()));

			ImageLoader.ImageListener cartImageListener = ImageLoader.getImageListener(mHolder.iv_adapter_list_pic,
					R.drawable.loadingif, R.drawable.empty);
			// 根据url加载网络图片
			imageLoader.get(cartBean.getImg_url(),
					cartImageListener, 400, 400, true);
			mHolder.tv_freight.setText(freight);
			// Each item gets its own listener, which captures that item's bean and indexes.
			mHolder.layout_num.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Reset on every open, so an amount edited in a cancelled popup does not carry
					// over.
					quantity = num;
					View popupWindow_view = LayoutInflater.from(context)
							.inflate(R.layout.popupwindow_center, null);
					TextView sub = (TextView) popupWindow_view.findViewById(R.id.sub);
					TextView add = (TextView) popupWindow_view.findViewById(R.id.add);
					final EditText numEdit = (EditText) popupWindow_view.findViewById(R.id.num);
					numEdit.setText("" + quantity);
					Button cancel = (Button) popupWindow_view.findViewById(R.id.cancel);
					Button ok = (Button) popupWindow_view.findViewById(R.id.ok);
					sub.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							quantity--;
							numEdit.setText("" + quantity);
						}
					});
					add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// setText fires the TextWatcher below, which parses the same number
							// back into quantity; for example, an item of 3 tapped plus twice
							// shows and holds 5.
							quantity++;
							numEdit.setText("" + quantity);
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
						}
					});
					numEdit.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Blank text counts as 0: clearing the field and pressing OK sends
							// quantity 0.
							quantity = Integer.parseInt(FormatUtil.isEmpty(numEdit.getText().toString().trim()) ? "0"
									: numEdit.getText().toString().trim());
						}
					});
					ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Sends the absolute amount with type "eq"; the request runs in the
							// background and the popup closes at once, whatever the reply.
							doRequest(mallPosition, index, cartBean, "eq", "" + quantity);
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
						}
					});
					// Focusable, so the quantity field can take keyboard input while the popup is
					// shown.
					popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, true);
					popupWindow.setAnimationStyle(R.style.PopupAnimation);
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					// Touches that reach the popup's root view rather than its buttons or field
					// close it; returning false leaves the event unconsumed.
					popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
							return false;
						}
					});
				}
			});
			// Registered at the same index in both lists, the pairing getMsgs relies on.
			editTextList.add(mHolder.et_ps);
			idList.add(cartBean.getId());
			holderView.layout.addView(view);
		}
		return convertView;
	}

	/**
	 * Created once per row view and stored as its tag.
	 */
	public class HolderView {
		private ImageView iv_list_pic;
		private TextView tv_list_mallname;
		private LinearLayout layout;
	}

	/**
	 * Built afresh for each item on every bind and never stored, so it serves only that binding
	 * pass.
	 */
	public class ItemHolderView {

		private ImageView iv_adapter_list_pic;
		private TextView tv_name;
		private TextView tv_num;
		private TextView tv_type_color;
		private TextView tv_price;
		private TextView tv_full_price;
		private EditText et_ps;
		private TextView tv_freight;
		private LinearLayout layout_num;
	}

	/**
	 * Builds one map per non-blank remark, keyed "cartid" and "msg", afresh on each call.
	 */
	public List<Map<String, String>> getMsgs() {
		// Example: boxes holding "" and " gift wrap " give one map whose cartid is the second
		// item's id and whose msg is "gift wrap".
		msgs.clear();
		for (int i = 0; i < editTextList.size(); i++) {
			String msg;
			EditText editText = editTextList.get(i);
			// Blank remarks are skipped, but index i still reads idList at the same position as
			// the box.
			if (!editText.getText().toString().trim().equals("")) {
				msg = editText.getText().toString().trim();
				Map<String, String> map = new HashMap<String, String>();
				map.put("cartid", idList.get(i));
				map.put("msg", msg);
				msgs.add(map);
			}

		}
		return msgs;
	}
	
	/**
	 * 金额计算后接口
	 */
	public interface onDataNotified{
		void getAllPrice();
	}
	
	public void setOnDataNotified(onDataNotified listener){
		this.listener = listener;
	}
	
	/**
	 * position and index locate the item in arrayList when the reply arrives, so they must still
	 * point at the same item then; cartBean supplies only the product id that is sent.
	 */
	public void doRequest(final int position, final int index, final CartBean cartBean, String type, final String quantity) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", MyApplication.getTokenString());
		params.put("id", cartBean.getProduct_id()); // 商品id
		params.put("type", type);// 数量修改方式
		params.put("quantity", quantity); // 改变商品的数量
		String url = "https://api.shop.example/oauth/cart_change_quantity" + FormatUtil.createParameterUrl(params);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(boolean intermediate, String response) {
				// A null body is ignored; nothing changes and nothing is shown.
				if (response != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						// Only errorcode "200" counts as success; any other reply shows its
						// errormsg as a toast.
						if (JSONHelper.optString(jsonObject,"errorcode").equals("200")) {
							CartMallBean cartMallBean = arrayList.get(position);
							CartBean[] cartBeans = cartMallBean.getChilds();
							CartBean cartBean = cartBeans[index];
							// The list then goes to the hosting activity, which requires the
							// constructor's context to be a MakeSureOrderDetailsActivity for the
							// cast to succeed.
							cartBean.setQuantity(quantity);
							((MakeSureOrderDetailsActivity)context).setBeanList(arrayList);
							// The redraw re-reads the quantity in getView, so the item shows the
							// new amount.
							notifyDataSetChanged();
						} else {
							String error = JSONHelper.optString(jsonObject,"errormsg");
							ToastUtil.show(context, error);
						}
					} catch (JSONException e) {
						// Replies that fail to parse show the exception text as a toast.
						ToastUtil.show(context, e.toString());
						e.printStackTrace();
					}
					
				}
			}
		}, null);
		// Volley runs the request off the main thread and delivers the reply on it.
		mRequestQueue.add(request);
	}
	
}
