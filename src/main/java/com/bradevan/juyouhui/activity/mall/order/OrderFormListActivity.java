/*
 * Shows orders fetched with the app token as a pull-to-refresh, paged list, filtered by a status
 * tab, and lets each order be paid, deleted, confirmed as received, refunded or tracked. The
 * status comes from the launching Intent (default -1), and any tab change resets page to 1.
 * loadData then sends GetOrderListRequest, appends the returned order unions to the list it shares
 * with MyOrderListAdapter, and picks one footer. Each adapter row is one order union whose item
 * views are rebuilt on every bind, with buttons shown according to each item's status. Delete and
 * confirm-receipt send their own GET request and, on success, clear the list and reload page 1.
 */
package com.bradevan.juyouhui.activity.mall.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.mall.CheckLogisticsActivity;
import com.bradevan.juyouhui.activity.mall.KeepBackActivity;
import com.bradevan.juyouhui.activity.payment.PayCashierDeskActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.ui.listView.XListView;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 历史订单列表 */
public class OrderFormListActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Tab group whose checked-change listener is attached only at the end of init, so tabs clicked
     * before then do not trigger a load.
     */
    @Res(R.id.top_tab)
    private RadioGroup top_tab;
    // 全部
    @Res(R.id.order_form_list_all)
    private RadioButton radioButtonAll;
    // 待付款
    @Res(R.id.order_form_list_1)
    private RadioButton radioButton1;
    // 待发货
    @Res(R.id.order_form_list_2)
    private RadioButton radioButton2;
    // 待收货
    @Res(R.id.order_form_list_3)
    private RadioButton radioButton3;
    // 已完成
    @Res(R.id.order_form_list_4)
    private RadioButton radioButton4;
    // 已退款
    @Res(R.id.order_form_list_5)
    private RadioButton radioButton5;

    /**
     * Built in init after the initial tab click; it keeps a reference to the same list object as
     * this activity.
     */
    private MyOrderListAdapter orderAdapter;
    @Res(R.id.order_form_list_listView)
    private XListView listView;
    /**
     * The three footers are mutually exclusive; removeAllFootView detaches all of them before
     * loadData attaches one.
     */
    private View noMoreFooterView;
    private View noDataView;
    private View moreFooterView;
    /**
     * -1 means no status filter and leaves the status parameter out of the request; 1 to 5 match
     * the tab buttons below.
     */
    private int status = -1;
    /**
     * One-based page number: reset to 1 by a tab change, refresh, delete or receipt, and
     * incremented by load-more.
     */
    private int page = 1;
    /**
     * Status of the last successful load; loadData compares it with status to decide whether the
     * rows belong to another filter and must be cleared.
     */
    private int lastStatus = -1;
    /**
     * The single list instance shown by the adapter, so every add or clear here is what the rows
     * show after notifyDataSetChanged.
     */
    private List<OrderUnionBean> list;
    private boolean loadMore = false;


    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_order_form_list;
    }

    @Override
    protected void init(Bundle savedInstanceState)
    {
        ((MyApplication) getApplication()).addActivity(OrderFormListActivity.this);
        // Must exist before the adapter is constructed, because the adapter stores this reference
        // rather than its own list.
        list = new ArrayList<OrderUnionBean>();
        // Missing extra gives -1; a value outside -1 to 5 matches no case, so no tab is clicked,
        // but loadData still sends that value.
        status = getIntent().getIntExtra("status", -1);
        // These clicks only check a tab: the group listener is not attached until the end of init,
        // so onCheckedChanged does not run here, which would call loadData while orderAdapter is
        // still null.
        switch (status)
        {
            case -1:
                radioButtonAll.performClick();
                break;
            case 1:
                radioButton1.performClick();
                break;
            case 2:
                radioButton2.performClick();
                break;
            case 3:
                radioButton3.performClick();
                break;
            case 4:
                radioButton4.performClick();
                break;
            case 5:
                radioButton5.performClick();
                break;
        }

        orderAdapter = new MyOrderListAdapter(this, list);
        // First load uses the Intent's status with page 1; since lastStatus starts at -1, a non -1
        // status also clears the still empty list.
        loadData();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        listView.setAdapter(orderAdapter);
        listView.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                // Refresh clears the list itself because loadData clears only when the status
                // differs from lastStatus.
                list.clear();
                page = 1;
                loadData();
                listView.setRefreshTime(FormatUtil.getCurrentDate("yyyy.MM.dd HH:mm:ss"));
                // Called right after loadData returns, so the header indicator is not tied to the
                // response.
                listView.stopRefresh();
            }

            @Override
            public void onLoadMore()
            {
                // The page is advanced before the request and the list is kept, so the next page's
                // orders are appended below the current ones.
                page++;
                loadData();
                listView.stopLoadMore();
            }
        });
        // moreFooterView is the list view's own footer, fetched so removeAllFootView can detach it
        // and loadData can re-add it.
        noDataView = getLayoutInflater().inflate(R.layout.no_data_listview_footer, null);
        noMoreFooterView = getLayoutInflater().inflate(R.layout.no_more_data_listview_footer, null);
        moreFooterView = listView.getMFooterView();
        // From here on, every tab change sets status, resets page and reloads.
        top_tab.setOnCheckedChangeListener(this);

    }

    /**
     * Shows the loading dialog, empties the rows when the filter changed, then requests the
     * current status and page. A successful response appends every returned order union and
     * chooses the footer by total size and by this page's size.
     */
    public void loadData()
    {
        showLoadingDialog();

        // Same status with page above 1 keeps the rows so the next page can be appended; a new
        // status starts from an empty list.
        if (status != lastStatus)
        {
            list.clear();
        }
        // The list may have been cleared here or by the caller; the rows follow it at once.
        orderAdapter.notifyDataSetChanged();

        addRequest(new GetOrderListRequest(status, page), new APIDelegate<GetOrderUnionBeanContent>()
        {
            @Override
            public void onResponse(APIResponse<GetOrderUnionBeanContent> response)
            {
                if (response != null)
                {
                    boolean isSuccess = response.isSuccess();
                    // Rows and footers change only for a successful response with content; any
                    // other outcome just hides the dialog below.
                    if (response.getContentObject()!=null & isSuccess)
                    {
                        OrderUnionBean[] orderUnionBeans = response.getContentObject().getOrderUnionBeans();
                        for (OrderUnionBean orderUnionBean : orderUnionBeans)
                        {
                            list.add(orderUnionBean);
                        }

                        // Recorded only on success, so after a failed load with a new status the
                        // next call still sees a status change and clears again.
                        lastStatus = status;
                        removeAllFootView();
                        // Example: page 1 returns 10 unions, giving size 10 and length 10, so the
                        // more footer is shown; page 2 returns 0, giving size 10 and length 0, so
                        // the no-more footer is shown; a new tab returning 0 gives size 0 and the
                        // no-data footer.
                        if (list.size() == 0)
                        {
                            listView.addFooterView(noDataView);
                        } else if (orderUnionBeans.length == 0)
                        {
                            listView.addFooterView(noMoreFooterView);
                        } else
                        {
                            listView.addFooterView(moreFooterView);
                        }
                        orderAdapter.notifyDataSetChanged();
                    }
                }
                // Reached on every response path, including a null response and an unsuccessful
                // one.
                hideLoadingDialog();
            }
        });
    }


    public void back(View v)
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Stops the Volley queue the adapter created for product images before the activity is
        // torn down.
        orderAdapter.mRequestQueue.stop();
        super.onDestroy();
    }


    /**
     * Detaches whichever footer is attached so that exactly one can be added after a successful
     * load.
     */
    private void removeAllFootView()
    {
        listView.removeFooterView(moreFooterView);
        listView.removeFooterView(noMoreFooterView);
        listView.removeFooterView(noDataView);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Each tab sets its filter and page 1; loadData then clears the rows because the new
        // status differs from lastStatus.
        switch (checkedId)
        {

            case R.id.order_form_list_all:
                status = -1;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_1:
                status = 1;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_2:
                status = 2;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_3:
                status = 3;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_4:
                status = 4;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_5:
                status = 5;
                page = 1;
                loadData();
                break;
        }
    }


    /**
     * GET request for one page of order unions, optionally filtered by status.
     */
    class GetOrderListRequest extends APICollectionRequest<GetOrderUnionBeanContent>
    {
        public static final String API = "https://open.shop-api.example/oauth/order_list";

        public class Params{
            public static final String TOKEN = "token";
            public static final String STATUS = "status";
            public static final String PAGE = "page";
        }

        public GetOrderListRequest(int status, int page)
        {
            super(API, GetOrderUnionBeanContent.class);
            // Token is read from MyApplication when the request is built, not when it is sent.
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            // -1 sends no status parameter at all.
            if (status != -1)
            {
                addParameter(Params.STATUS, status);
            }
            addParameter(Params.PAGE, page);
            //调用父类的参数，拼接参数成URL
            if (this.getMethod() == Request.Method.GET)
            {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod()
        {
            return Request.Method.GET;
        }
    }


    /**
     * GET request that deletes a whole order union identified by its union id.
     */
    class DeleteOrderRequest extends APISimpleRequest
    {
        private static final String API = "https://open.shop-api.example/oauth/order_del";

        public final class Params {
            /**
             * The wire key is "union_id" even though the constant is called ORDER_ID.
             */
            public static final String ORDER_ID = "union_id";
            public static final String TOKEN = "token";
        }
        public DeleteOrderRequest(String  union_id)
        {
            super(API);
            // 添加参数
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            addParameter(Params.ORDER_ID, union_id);
            //调用父类的参数，拼接参数成URL
            if (this.getMethod() == Request.Method.GET)
            {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Request.Method.GET;
        }
    }


    /**
     * GET request that confirms delivery of a single item, identified by the item's order id
     * rather than the union id.
     */
    class ReceivedOrderRequest extends APISimpleRequest
    {
        private static final String API = "https://open.shop-api.example/oauth/order_confirm_delivery";

        public final class Params {
            public static final String ORDER_ID = "order_id";
            public static final String TOKEN = "token";
        }
        public ReceivedOrderRequest(String  order_id)
        {
            super(API);
            // 添加参数
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            addParameter(Params.ORDER_ID, order_id);
            //调用父类的参数，拼接参数成URL
            if (this.getMethod() == Request.Method.GET)
            {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Request.Method.GET;
        }
    }


    /**
     * Renders one order union per row, with a nested item view for each of its orders and actions
     * that call back into the activity's list, page and loadData.
     */
    class MyOrderListAdapter extends BaseAdapter
    {
        private Context context;
        /**
         * This initial list is replaced in the constructor by the activity's list.
         */
        private List<OrderUnionBean> arrayList = new ArrayList<OrderUnionBean>();
        private RequestQueue mRequestQueue;
        private ImageLoader imageLoader;

        public MyOrderListAdapter(Context context, List<OrderUnionBean> list)
        {
            this.context = context;
            // The adapter owns a separate Volley queue and an ImageLoader backed by the shared
            // bitmap cache; onDestroy stops this queue.
            mRequestQueue = Volley.newRequestQueue(context);
            imageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());
            // Stores the caller's list itself, so changes the activity makes appear once
            // notifyDataSetChanged is called.
            this.arrayList = list;
        }


        @Override
        public int getCount()
        {
            if (arrayList != null && arrayList.size() == 0)
            {
                return 0;
            }

            return arrayList.size();
        }

        /**
         * getView reads arrayList directly and never calls getItem.
         */
        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Binds the union header and buttons through a recycled HolderView, then inflates and
         * binds a new item view for every order in the union. Each item shows its own status text
         * and buttons and has click handlers for refund, logistics, receipt and details.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup)
        {
            HolderView holderView;

            // Only union-level views are cached in the tag; item views are rebuilt on each bind.
            if (convertView == null)
            {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_form_list, null);
                holderView.layout = (LinearLayout) convertView.findViewById(R.id.item_order_form_list_container);
                holderView.tv_list_mallname = (TextView) convertView.findViewById(R.id.tv_list_mallname);
                holderView.item_order_form_list_comment = (Button) convertView.findViewById(R.id.item_order_form_list_comment);
                holderView.item_order_form_list_delete = (Button) convertView.findViewById(R.id.item_order_form_list_delete);
                holderView.item_order_form_list_num = (TextView) convertView.findViewById(R.id.item_order_form_list_num);
                holderView.item_order_form_list_sum_price = (TextView) convertView.findViewById(R.id.item_order_form_list_sum_price);
                convertView.setTag(holderView);
            } else
            {
                holderView = (HolderView) convertView.getTag();
            }

            final OrderUnionBean orderUnionBean = arrayList.get(position);
            holderView.tv_list_mallname.setText("订单号：" + orderUnionBean.getUnion_id());
            // A recycled row still holds the previous union's item views, so they are removed
            // before the new ones are added.
            holderView.layout.removeAllViews();
            String unionStatus = orderUnionBean.getStatus();

            //0 关闭 1 待付款 2 待发货 3 已发货 待收货 4 已收货 5已退款
            // 待付款 - 按钮：付款（去付款页面） 删除（unionStatus==1）
            // 其他 状态：无按钮（unionStatus!=1）
            if (unionStatus.equals("1"))
            {
                holderView.item_order_form_list_comment.setVisibility(View.VISIBLE);//付款按钮
                holderView.item_order_form_list_delete.setVisibility(View.VISIBLE);//删除按钮
            } else
            {
                // Both branches set both buttons because a recycled row keeps the visibility left
                // by the previous union; INVISIBLE keeps their space in the layout.
                holderView.item_order_form_list_comment.setVisibility(View.INVISIBLE);//付款按钮
                holderView.item_order_form_list_delete.setVisibility(View.INVISIBLE);//删除按钮
            }

            String count = orderUnionBean.getOrder_count();
            holderView.item_order_form_list_num.setText("共" + count + "件商品，合计：");

            String price = orderUnionBean.getSum_price();
            holderView.item_order_form_list_sum_price.setText("￥" + price);

            final OrderUnionBean unionBean = orderUnionBean;
            holderView.item_order_form_list_comment.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Opens the cashier with the union id passed as "order_id" and the union's sum
                    // price as "price".
                    Intent intent = new Intent(context, PayCashierDeskActivity.class);
                    intent.putExtra("order_name", unionBean.getOrder_name());
                    intent.putExtra("order_id", unionBean.getUnion_id());
                    intent.putExtra("price", unionBean.getSum_price());
                    context.startActivity(intent);
                }
            });

            holderView.item_order_form_list_delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Deletes the whole union by union id; on success the list is cleared and page
                    // 1 reloaded, and a failed response shows nothing.
                    addRequest(new DeleteOrderRequest(orderUnionBean.getUnion_id())
                            , new APIDelegate<JSONDeserializable>()
                    {
                        @Override
                        public void onResponse(APIResponse<JSONDeserializable> response)
                        {
                            if (response != null && response.isSuccess())
                            {
                                ToastUtil.show(context, "订单删除成功！");
                                list.clear();
                                page = 1;
                                loadData();
                            }
                        }
                    });
                }
            });

            // A new item view is inflated for each order on every bind, so its buttons start from
            // the layout's defaults.
            OrderBean[] orderBeans = orderUnionBean.getOrderBeans();
            for (int i = 0; i < orderBeans.length; i++)
            {
                ItemHolderView mHolder = new ItemHolderView();
                View itemView = LayoutInflater.from(MyApplication.getInstance().getApplicationContext())
                        .inflate(R.layout.item_order_form_list_container, null);
                mHolder.iv_adapter_list_pic = (ImageView) itemView.findViewById(R.id.iv_adapter_list_pic);
                mHolder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                mHolder.tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                mHolder.tv_type_color = (TextView) itemView.findViewById(R.id.tv_type_color);
                mHolder.tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                mHolder.tv_create_time = (TextView) itemView.findViewById(R.id.tv_create_time);

                mHolder.tv_status = (TextView) itemView.findViewById(R.id.order_status);
                mHolder.et_ps = (Button) itemView.findViewById(R.id.et_ps);//查看物流
                mHolder.order_receive = (Button) itemView.findViewById(R.id.order_receive);//确认收货
                mHolder.order_back = (Button) itemView.findViewById(R.id.order_back);//申请退款

                mHolder.tv_freight = (TextView) itemView.findViewById(R.id.tv_freight);//邮费

                mHolder.layout_container = (LinearLayout) itemView.findViewById(R.id.layout_container);

                final OrderBean orderBean = orderBeans[i];
                mHolder.tv_name.setText(orderBean.getProduct_name());

                // Empty count gives 0 and "3" gives 3; a non-numeric string makes parseInt throw
                // NumberFormatException.
                int num = 0;
                if (!FormatUtil.isEmpty(orderBean.getNum()))
                {
                    num = Integer.parseInt(orderBean.getNum());
                }
                mHolder.tv_num.setText(num + "");
                mHolder.tv_type_color.setText(orderBean.getMall_id());

                mHolder.tv_price.setText("￥" + orderBean.getPrice());

                // Shows the loading drawable until the picture arrives and the empty drawable on
                // error, decoding at most 400 by 400.
                ImageLoader.ImageListener mImageListener = ImageLoader.getImageListener(mHolder.iv_adapter_list_pic, R.drawable.loadingif, R.drawable.empty);
                imageLoader.get(orderBean.getProduct_pic(), mImageListener, 400, 400, true);

                // Create time is parsed as a long; an empty value falls back to the current time
                // in milliseconds, so an order without a time shows "now".
                String time = orderBean.getCreate_time();
                if (FormatUtil.isEmpty(time))
                {
                    time = new Date().getTime() + "";
                }
                mHolder.tv_create_time.setText(FormatUtil.formatLongDateToString(Long.parseLong(time)));
                mHolder.tv_freight.setText(orderBean.getFreight());

                // This local status is the item's status and shadows the activity's status filter
                // inside this loop and its click listeners.
                String status = orderBean.getStatus();
                // The status checks are independent ifs on a freshly inflated view, so any button
                // a branch does not touch keeps its layout default.
                if (status.equals("5"))
                {

                    // Status "5" is refined by return_status: "0" shows received with the buttons
                    // hidden, "1" returned, and "2" refunded.
                    if (orderBean.getReturn_status().equals("0"))
                    {
                        mHolder.tv_status.setText("已收货");
                        mHolder.order_receive.setText("待退货");
                        mHolder.tv_status.setVisibility(View.VISIBLE);
                        mHolder.order_receive.setVisibility(View.INVISIBLE);
                        mHolder.order_back.setVisibility(View.INVISIBLE);
                    }

                    if (orderBean.getReturn_status().equals("1"))
                    {
                        mHolder.tv_status.setText("已退货");
                        mHolder.et_ps.setVisibility(View.INVISIBLE);
                        mHolder.order_receive.setVisibility(View.GONE);
                        mHolder.order_back.setVisibility(View.INVISIBLE);
                    }

                    if (orderBean.getReturn_status().equals("2"))
                    {
                        mHolder.tv_status.setText("已退款");
                        mHolder.et_ps.setVisibility(View.INVISIBLE);
                        mHolder.order_receive.setVisibility(View.INVISIBLE);
                        mHolder.order_back.setVisibility(View.INVISIBLE);
                    }
                }

                // Closed order: the logistics and receipt buttons are removed, and the refund
                // button keeps its layout default.
                if (status.equals("0"))
                {
                    mHolder.tv_status.setText("关闭");
                    mHolder.et_ps.setVisibility(View.GONE);
                    mHolder.order_receive.setVisibility(View.GONE);
                }
                // Pending payment shows "暂无物流", so the logistics click handler below does nothing
                // for this item.
                if (status.equals("1"))
                {
                    mHolder.tv_status.setText("待付款");
                    mHolder.et_ps.setText("暂无物流");
                    mHolder.et_ps.setVisibility(View.VISIBLE);
                    mHolder.et_ps.setTextColor(getResources().getColor(R.color.text_color));
                    mHolder.order_receive.setVisibility(View.GONE);
                    mHolder.order_back.setVisibility(View.GONE);
                }

                // Awaiting shipment: only the refund button is shown.
                if (status.equals("2"))
                {
                    mHolder.tv_status.setText("待发货");
                    mHolder.et_ps.setVisibility(View.INVISIBLE);
                    mHolder.order_receive.setVisibility(View.INVISIBLE);
                    mHolder.order_back.setVisibility(View.VISIBLE);
                }

                // Shipped: logistics, confirm-receipt and refund are all shown, and receipt is the
                // only status the receive handler acts on.
                if (status.equals("3"))
                {
                    mHolder.tv_status.setText("待收货");
                    mHolder.et_ps.setText("查看物流");
                    mHolder.et_ps.setTextColor(getResources().getColor(R.color.blue2));
                    mHolder.et_ps.setVisibility(View.VISIBLE);
                    mHolder.order_receive.setText("确认收货");
                    mHolder.order_receive.setTextColor(getResources().getColor(R.color.text_orange_bg));
                    mHolder.order_receive.setVisibility(View.VISIBLE);
                    mHolder.order_back.setVisibility(View.VISIBLE);
                }

                // Received: logistics and refund are shown and the receive button is removed.
                if (status.equals("4"))
                {
                    mHolder.tv_status.setText("已收货");
                    mHolder.et_ps.setText("查看物流");
                    mHolder.et_ps.setTextColor(getResources().getColor(R.color.blue2));
                    mHolder.et_ps.setVisibility(View.VISIBLE);
                    mHolder.order_receive.setVisibility(View.GONE);
                    mHolder.order_back.setVisibility(View.VISIBLE);
                }

                // Refund opens KeepBackActivity with this item's order id and item price, not the
                // union's.
                mHolder.order_back.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(OrderFormListActivity.this, KeepBackActivity.class);
                        intent.putExtra("order_id", orderBean.getOrder_id());// 订单 id
                        intent.putExtra("refund_price", orderBean.getPrice());// 金额
                        startActivity(intent);
                    }

                });

                // Final alias so the listener can read the button's text at click time.
                final Button logisticsButton = mHolder.et_ps;
                mHolder.et_ps.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Logistics opens only when the button text is "查看物流", the text set for
                        // statuses "3" and "4".
                        if (logisticsButton.getText().equals("查看物流"))
                        {
                            Intent intent = new Intent(OrderFormListActivity.this, CheckLogisticsActivity.class);
                            intent.putExtra("logistics_name", orderBean.getLogistics_name());
                            intent.putExtra("invoice_no", orderBean.getInvoice_no());
                            startActivity(intent);
                        }
                    }
                });

                // The receive handler acts only for item status "3"; clicks for other statuses are
                // ignored.
                mHolder.order_receive.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (status.equals("3"))
                        {
                            final SweetAlertDialog dialog = new SweetAlertDialog(context);
                            // Builds a confirm and cancel dialog; only the confirm path sends a
                            // request.
                            dialog.setTitleText("提示").setContentText("是否确认收货？").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    // Confirms receipt by item order id; on success the list is
                                    // cleared and page 1 reloaded so the item's new status is
                                    // fetched.
                                    addRequest(new ReceivedOrderRequest(orderBean.getOrder_id())
                                            , new APIDelegate<JSONDeserializable>()
                                    {
                                        @Override
                                        public void onResponse(APIResponse<JSONDeserializable> response)
                                        {
                                            if (response != null && response.isSuccess())
                                            {
                                                ToastUtil.show(context, "订单已完成！");
                                                list.clear();
                                                page = 1;
                                                loadData();
                                            }
                                        }
                                    });

                                }
                            }).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    // Cancel only closes the dialog and leaves the order
                                    // unchanged.
                                    dialog.dismiss();
                                }
                            }).setCancelable(true);
                            // Normal type shows a plain prompt with no success or error icon.
                            dialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
                            dialog.show();
                        }
                    }
                });

                // Tapping the item body opens its detail screen by item order id.
                mHolder.layout_container.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(OrderFormListActivity.this, OrderDetailActivity.class);
                        intent.putExtra("order_id", orderBean.getOrder_id());
                        startActivity(intent);
                    }
                });
                // Item views are appended in the order of orderBeans.
                holderView.layout.addView(itemView);
            }
            return convertView;
        }

        /**
         * Created per item and never stored as a tag, so it only groups that item's views while it
         * is being bound.
         */
        public class ItemHolderView
        {
            private ImageView iv_adapter_list_pic;
            private TextView tv_name;
            private TextView tv_num;
            private TextView tv_type_color;
            private TextView tv_price;
            private TextView tv_full_price;
            private TextView tv_status;
            private Button et_ps;
            private Button order_receive;
            private Button order_back;
            private TextView tv_freight;
            private TextView tv_create_time;
            private LinearLayout layout_container;
        }

        /**
         * Stored as the outer row's tag and reused when the row is recycled.
         */
        public class HolderView
        {
            private LinearLayout layout;
            private TextView tv_list_mallname;
            private TextView item_order_form_list_freight;

            private TextView item_order_form_list_sum_price;
            private TextView item_order_form_list_num;
            private Button item_order_form_list_comment;
            private Button item_order_form_list_delete;
        }
    }
}
