/*
 * Backs the shopping cart list. Each row is one mall with a checkbox, name and image, and below it
 * one view per product, rebuilt on every getView. Product checkboxes keep the shared
 * Data.idList_cart in step and report to the onCheckedChanged listener. The mall checkbox pushes
 * its state down to its products and then asks the listener for the total price. The minus, plus,
 * typed-quantity and delete controls send GET requests to the cart service. When errorcode is
 * "200", the handlers update the data, call notifyDataSetChanged, clear Data.idList_cart and tell
 * the listener. setOnCheckedChanged must be called before any checkbox changes, because the
 * callbacks call the listener without a null check.
 */
package com.bradevan.juyouhui.activity.mall.myCart;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.net.JSONHelper;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_ListView_cart extends BaseAdapter {
    private ArrayList<CartMallBean> arrayList = new ArrayList<>();//租户数据
    private Context context;
    /**
     * Images go through the MyBitmapCache singleton as the memory cache, on the same queue used
     * for cart requests.
     */
    private ImageLoader imageLoader;
    private RequestQueue mRequestQueue;

    private onCheckedChanged listener;

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    /**
     * getItemChoiceData receives the mall position, product index and new checked state. It is
     * also called with false after a quantity change or a partial delete succeeds. getAllPrice
     * follows any mall checkbox change, and also a delete that empties a mall.
     */
    public interface onCheckedChanged {
        void getItemChoiceData(int position, int childPosition, boolean choice);
        void getAllPrice();
    }

    /**
     * Starts with an empty mall list. Like the other constructor, it clears the shared id
     * selection, so ids picked under an earlier adapter are dropped.
     */
    public Adapter_ListView_cart(Context context) {
        this.context = context;
        mRequestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());
        Data.idList_cart.clear();
    }

    /**
     * Keeps the caller's list object itself, so rows follow later changes to it once
     * notifyDataSetChanged is called.
     */
    public Adapter_ListView_cart(Context context, ArrayList<CartMallBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        mRequestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());
        Data.idList_cart.clear();
    }


    @Override
    public int getCount() {
        if (arrayList != null && arrayList.size() == 0) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // The first bind inflates the mall row and caches its views in a HolderView tag, and later
        // binds reuse them.
        if (convertView == null) {
            holderView = new HolderView();
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            convertView = mInflater.inflate(R.layout.adapter_listview_cart, parent, false);
            holderView.layout = (LinearLayout) convertView.findViewById(R.id.adapter_listView_cart_container);
            holderView.sb_choice = (CheckBox) convertView.findViewById(R.id.sb_choice);
            holderView.iv_list_pic = (ImageView) convertView.findViewById(R.id.iv_list_pic);
            holderView.tv_list_mallname = (TextView) convertView.findViewById(R.id.tv_list_mallname);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        CartMallBean cartMallBean = arrayList.get(position);
        CartBean[] cartBeans = cartMallBean.getChilds();
        // A row recycled from another mall drops that mall's check, without its old listener.
        if (holderView.mall != cartMallBean) {
            holderView.sb_choice.setOnCheckedChangeListener(null);
            holderView.sb_choice.setChecked(false);
            holderView.mall = cartMallBean;
        }
        holderView.tv_list_mallname.setText(cartMallBean.getMallname());
        ImageLoader.ImageListener img_list = ImageLoader.getImageListener(holderView.iv_list_pic, R.drawable.loadingif, R.drawable.empty);
        // Requests the mall image within 400 by 400, showing the loading drawable until it arrives
        // and the empty drawable on failure.
        imageLoader.get(cartMallBean.getMall_img(), img_list, 400, 400, true);

        // Every bind throws away the product views from the last bind and builds new ones. Each
        // product's listeners therefore capture this call's position, index and quantity.
        holderView.layout.removeAllViews();
        for (int i = 0; i < cartBeans.length; i++) {
            final int childPosition = i;
            final ItemHolderView mHolder = new ItemHolderView();
            View inflate = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_listview_cart_item, holderView.layout, false);
            mHolder.iv_adapter_list_pic = (ImageView) inflate.findViewById(R.id.iv_adapter_list_pic);
            mHolder.tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            mHolder.tv_num = (EditText) inflate.findViewById(R.id.tv_num);
            mHolder.tv_type_color = (TextView) inflate.findViewById(R.id.tv_type_color);
            mHolder.tv_price = (TextView) inflate.findViewById(R.id.tv_price);
            mHolder.cb_choice = (CheckBox) inflate.findViewById(R.id.cb_choice);
            mHolder.tv_sub = (TextView) inflate.findViewById(R.id.tv_sub);
            mHolder.tv_add = (TextView) inflate.findViewById(R.id.tv_add);
            mHolder.tv_delete = (ImageView) inflate.findViewById(R.id.tv_delete);
            CartBean cartBean = cartBeans[i];
            mHolder.tv_name.setText(cartBean.getTitle());
            // The quantity string must parse as an int. num is fixed at bind time, so minus, plus
            // and delete act on the quantity shown when the row was built: a shown 3 sends 2 for
            // minus and 4 for plus.
            final int num = Integer.parseInt(cartBean.getQuantity());
            final String price = cartBean.getPrice();
            // The text is set before the watcher below is attached, so filling the field here
            // sends no request.
            mHolder.tv_num.setText(num + "");
            mHolder.tv_type_color.setText(cartBean.getMall_id());
            mHolder.tv_price.setText("￥" + price);
            final CartBean finalCartBean = cartBean;
            ImageLoader.ImageListener img = ImageLoader.getImageListener(mHolder.iv_adapter_list_pic, R.drawable.loadingif, R.drawable.empty);
            imageLoader.get(cartBean.getImg_url(), img, 400, 400, true);
            // Tapping anywhere on the product view toggles its checkbox, which in turn runs the
            // checkbox listener.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHolder.cb_choice.isChecked()) {
                        mHolder.cb_choice.setChecked(false);
                    } else {
                        mHolder.cb_choice.setChecked(true);
                    }
                }
            });
            mHolder.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Checking a product adds its id to the shared list once, and unchecking
                        // removes it.
                        if (!Data.idList_cart.contains(finalCartBean.getId())) {
                            Data.idList_cart.add(finalCartBean.getId());
                        }
                    } else {
                        Data.idList_cart.remove(finalCartBean.getId());
                    }
                    listener.getItemChoiceData(position, childPosition, isChecked);
                }
            });
            mHolder.tv_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus never asks for less than 1: at a quantity of 1, the tap does nothing.
                    if (num > 1) {
                        doRequest(position, childPosition, finalCartBean, "eq", (num - 1) + "");
                    }
                }
            });
            final EditText editText = mHolder.tv_num;
            mHolder.tv_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = editText.getText().toString().trim();
                    // A cleared field is ignored, and typed values of 0 or 1 send nothing. Every
                    // edit that leaves a number above 1 sends that number as the new quantity.
                    if (text.isEmpty()) {
                        return;
                    }
                    int number = Integer.parseInt(text);
                    if (number > 1) {
                        doRequest(position, childPosition, finalCartBean, "eq", number + "");
                    }
                }
            });
            mHolder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (num > 0) {
                        doRequest(position, childPosition, finalCartBean, "eq", (num + 1) + "");
                    }
                }
            });
            mHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete, like plus, needs a quantity above 0.
                    if (num > 0) {
                        delRequest(position, childPosition, finalCartBean);
                    }
                }
            });
            // Each new child copies the mall checkbox state, and in doing so fires its own
            // listener, which adds its id to the selection list unless it is there already.
            if (holderView.sb_choice.isChecked()) {
                mHolder.cb_choice.setChecked(true);
            } else {
                mHolder.cb_choice.setChecked(false);
            }
            // Children are added in the order of cartBeans, so child i of the container is product
            // i's view, and the mall listener below relies on that.
            holderView.layout.addView(inflate);
        }

        // A mall with no products hides its whole row; a recycled view shows again for a mall
        // that has products.
        if (cartBeans.length == 0) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        final View finalView = convertView;
        // The mall listener is set only after the children exist, so the child setChecked calls
        // above never run it. It replaces any listener from an earlier bind.
        final CheckBox cb = holderView.sb_choice;
        cartBeans = arrayList.get(position).getChilds();
        final CartBean[] beans = cartBeans;
        holderView.sb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LinearLayout viewById = (LinearLayout) finalView.findViewById(R.id.adapter_listView_cart_container);
                // Checking the mall checks every product, and each product's own listener then
                // records its id and reports the change.
                if (cb.isChecked()) {
                    for (int i = 0; i < beans.length; i++) {
                        LinearLayout childAt = (LinearLayout) viewById.getChildAt(i);
                        CheckBox cb_choice = (CheckBox) childAt.findViewById(R.id.cb_choice);
                        if (childAt != null) {
                            cb_choice.setChecked(isChecked);
                        }
                    }
                } else {
                    // Unchecking the mall clears its products only when all of them are checked.
                    // With 3 products all checked, all 3 are unchecked; with 2 of 3 checked, none
                    // change.
                    int check = 0;
                    for (int i = 0; i < beans.length; i++) {
                        LinearLayout childAt = (LinearLayout) viewById.getChildAt(i);
                        CheckBox cb_choice = (CheckBox) childAt.findViewById(R.id.cb_choice);
                        if (cb_choice.isChecked()) {
                            check = check + 1;
                        }
                    }
                    if (check == beans.length) {
                        for (int i = 0; i < beans.length; i++) {
                            LinearLayout childAt = (LinearLayout) viewById.getChildAt(i);
                            CheckBox cb_choice = (CheckBox) childAt.findViewById(R.id.cb_choice);
                            cb_choice.setChecked(isChecked);
                        }
                    }
                }
                // Runs after either branch, so the total is asked for on every mall checkbox
                // change.
                listener.getAllPrice();
            }
        });
        return convertView;
    }

    /**
     * Sends the token, the product's product_id (not the getId value used for selection), the
     * change type and the new quantity as query parameters on a GET URL.
     */
    public void doRequest(final int position, final int childPosition, final CartBean finalCartBean, String type, final String quantity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", MyApplication.getTokenString());
        params.put("id", finalCartBean.getProduct_id());
        params.put("type", type);
        params.put("quantity", quantity);//数量
        String url = "https://open.mall-api.example/oauth/cart_change_quantity" + FormatUtil.createParameterUrl(params);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(boolean isFromCache, String response) {
                JSONObject jsonObject = null;
                try {
                    // A null response is ignored.
                    if (response != null) {
                        jsonObject = new JSONObject(response);
                        String errorcode = JSONHelper.optString(jsonObject, "errorcode");
                        // Success is the string "200" in errorcode. The bean at the same mall
                        // position and product index then takes the new quantity, the list is
                        // redrawn, the selection is cleared, and the listener is told this product
                        // is unchecked.
                        if (errorcode.equals("200")) {
                            CartMallBean cartMallBean = arrayList.get(position);
                            CartBean[] cartBeans = cartMallBean.getChilds();
                            CartBean cartBean = cartBeans[childPosition];
                            cartBean.setQuantity(quantity);
                            notifyDataSetChanged();
                            Data.idList_cart.clear();
                            listener.getItemChoiceData(position, childPosition, false);
                        } else {
                            // On any other code, the server's errormsg is shown as a toast.
                            String msg = JSONHelper.optString(jsonObject, "errormsg");
                            ToastUtil.show(context, msg);
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON shows the exception text as a toast.
                    ToastUtil.show(context, e.toString());
                    e.printStackTrace();
                }
            }
        }, null);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Sends the token and the product's product_id as query parameters to the cart delete
     * endpoint.
     */
    public void delRequest(final int position, final int childPosition, final CartBean finalCartBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", MyApplication.getTokenString());
        params.put("id", finalCartBean.getProduct_id());
        String url = "https://open.mall-api.example/oauth/cart_del" + FormatUtil.createParameterUrl(params);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(boolean isFromCache, String response) {
                JSONObject jsonObject = null;
                try {
                    if (response != null) {
                        jsonObject = new JSONObject(response);
                        String errorcode = JSONHelper.optString(jsonObject, "errorcode");
                        if (errorcode.equals("200")) {
                            //删除
                            Data.cartList_cart.get(position).removeChild(finalCartBean);
                            // The removal works on the shared Data.cartList_cart at this row's
                            // position, not on arrayList directly.
                            int cartListSize = Data.cartList_cart.get(position).getChilds().length;
                            // Once a mall has no products left, the mall itself is dropped and
                            // only the total is recalculated, since no product index is left to
                            // report.
                            if (cartListSize == 0) {
                                Data.cartList_cart.remove(position);
                                //全局刷新
                                notifyDataSetChanged();
                                Data.idList_cart.clear();
                                listener.getAllPrice();
                            } else {
                                //全局刷新
                                notifyDataSetChanged();
                                Data.idList_cart.clear();
                                listener.getItemChoiceData(position, childPosition, false);
                            }
                        } else {
                            String msg = JSONHelper.optString(jsonObject, "errormsg");
                            ToastUtil.show(context, msg);
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.show(context, e.toString());
                    e.printStackTrace();
                }
            }
        }, null);
        mRequestQueue.add(stringRequest);
    }

    /**
     * mall records which CartMallBean the row last showed, so getView can tell a recycled row
     * apart from a rebind of the same mall.
     */
    public class HolderView {
        private LinearLayout layout;
        private CheckBox sb_choice;
        private CartMallBean mall;

        private ImageView iv_list_pic;
        private TextView tv_list_mallname;
    }

    /**
     * A new one is made for each product on each bind. Only the listeners that close over it keep
     * it; it is never set as a tag.
     */
    public class ItemHolderView {
        private ImageView iv_adapter_list_pic;
        private TextView tv_name;
        private EditText tv_num;
        private TextView tv_type_color;
        private TextView tv_price;
        private CheckBox cb_choice;
        private TextView tv_sub;
        private TextView tv_add;
        private ImageView tv_delete;
    }
}
