/*
 * Shows the products of one jyh entry, chosen by the long "id" intent extra, as a paged list with
 * two products per row that can be sorted in default order or by price. Each load goes through
 * compose and then loadData. compose marks the selected sort button in both the inline header row
 * and a copy pinned outside the list. loadData sends a GET request with the id, page and order
 * code, then fills the shared data list from the reply. Replies are folded into maps keyed "0" and
 * "1", which ItemViewHolder binds to the left and right cells. The refresh, load-more and sort
 * listeners all share the page, orderBy, priceUp and priceSorted fields, and each sets page before
 * it calls compose.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.ui.listView.XListView;
import com.bradevan.juyouhui.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchJyhResultActivity extends BaseFragmentActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.activity_jyh_list;
	}

    /**
     * Volley queue owned by this activity; imageLoader uses it with the shared bitmap cache for
     * both the header banner and the product images.
     */
    private RequestQueue mRequestQueue;
    private ImageLoader imageLoader;

    /**
     * Read from the intent in init and sent as a string parameter with every page request.
     */
    private long jyh_id;

    @Res(R.id.jyh_list_listView)
    private XListView listView;

    private ImageView headImage;        //列表顶部的图片
    private TextView headText;          //列表顶部的文字
    private View headView;

    private View firstItem;             //第一行选项

    /**
     * Sort buttons inside the inflated header row; compose keeps their outside twins below in the
     * same selected state.
     */
    private LinearLayout firstDefault;
    private LinearLayout firstPrice;
    private TextView firstDefaultText;
    private TextView firstPriceText;

    @Res(R.id.first_item_outside)
    private LinearLayout firstItemOutside;          //第一行选项在外面

    @Res(R.id.jyh_list_fist_item_default)
    private LinearLayout firstOutsideDefault;
    @Res(R.id.jyh_list_fist_item_price)
    private LinearLayout firstOutsidePrice;
    @Res(R.id.jyh_list_fist_item_default_text)
    private TextView firstOutsideDefaultText;
    @Res(R.id.jyh_list_fist_item_price_text)
    private TextView firstOutsidePriceText;


    private MyAdapter adapter;
    /**
     * One entry per list row: key "0" holds the left product and key "1" the right one; "1" is
     * absent on the last row when a page has an odd count.
     */
    private List<Map<String, JyhProductBean>> data;

    /**
     * 1-based number of the page being requested; refresh and any reloading sort tap reset it to
     * 1, and only onLoadMore raises it.
     */
    private int page = 1;
    /**
     * Both are filled from each successful reply; totalPage assumes ten products per page.
     */
    private int totalSize;
    private int totalPage;
    private boolean priceUp = true;     //表示价格是否向上，默认向上，点击后改变此变量的值
    private int orderBy = 0;            //表示排序的方式，为0时表示默认排序

    /**
     * Set true by a tap on default while default is already active, which makes the click listener
     * skip the reload; any price tap clears it.
     */
    private boolean doubleClick = false;

    boolean priceSorted = false;

	@Override
	protected void init(Bundle savedInstanceState) {
        // The default is 0l when the extra is missing, so the request is then sent with jyh_id 0.
        jyh_id = getIntent().getLongExtra("id", 0l);
        Log.d("======jyh_id-------", jyh_id + "");
        mRequestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());

        // The list, adapter and header views must exist before compose(0), because compose
        // restyles those views and loadData writes into data and adapter.
        initListView();
        compose(0);
	}

    private void initListView() {
        data = new ArrayList<>();
        adapter = new MyAdapter(this, data);
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 with the current sort, so loadData replaces
                // the rows when the reply arrives.
                page = 1;
                long time = System.currentTimeMillis();
                // Inside this anonymous listener, this is the listener object, so the preferences
                // file is named after the listener class rather than the activity.
                final SharedPreferences sp = getSharedPreferences(this.getClass()
                        .getName(), MODE_PRIVATE);
                sp.edit()
                        .putLong("listRefreshTime", time)
                        .commit();
                listView.setRefreshTime(FormatUtil.time2String(time));
                compose(orderBy);
            }

            @Override
            public void onLoadMore() {
                // No request is made once the last page is loaded; for example, with totalPage 3
                // and page 3 the call does nothing.
                if (page < totalPage) {
                    page++;
                    compose(orderBy);
                }
            }
        });

        // Added as list headers in this order, so the sort row sits below the banner image and
        // text.
        headView = getLayoutInflater().inflate(R.layout.jyh_list_headview, null);
        headImage = (ImageView) headView.findViewById(R.id.jyh_list_head_img);
        headText = (TextView) headView.findViewById(R.id.jyh_list_head_text);
        listView.addHeaderView(headView);

        firstItem = getLayoutInflater().inflate(R.layout.jyh_list_firstitem, null);
        firstDefault = (LinearLayout) firstItem.findViewById(R.id.jyh_list_fist_item_default);
        firstPrice = (LinearLayout) firstItem.findViewById(R.id.jyh_list_fist_item_price);
        firstDefaultText = (TextView) firstItem.findViewById(R.id.jyh_list_fist_item_default_text);
        firstPriceText = (TextView) firstItem.findViewById(R.id.jyh_list_fist_item_price_text);
        listView.addHeaderView(firstItem);

        // The starting look matches compose case 0: default is selected with white text, and price
        // is unselected.
        firstDefault.setSelected(true);
        firstPrice.setSelected(false);
        firstDefaultText.setTextColor(getResources().getColor(R.color.white));
        firstPriceText.setTextColor(getResources().getColor(R.color.title_bg));

        // Hidden until loadData answers, so the headers are not shown empty while the first
        // request runs.
        listView.setVisibility(View.INVISIBLE);

        // Only onScroll acts; the other two callbacks are empty.
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            /**
             * 第一行选项滚出列表后，显示外面的第一行选项
             * @param view XListView
             * @param firstVisibleItem  第一个可见Item的位置
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem <= 1) {    //小于等于1,是因为XListView算添加了header
                    firstItemOutside.setVisibility(View.GONE);
                } else if (firstVisibleItem >= 2) {
                    firstItemOutside.setVisibility(View.VISIBLE);
                }
            }
        });

        // The four listener instances share their state through the activity's fields, so it makes
        // no difference which instance handles a tap.
        firstDefault.setOnClickListener(new FirstItemOnClickListener());
        firstPrice.setOnClickListener(new FirstItemOnClickListener());
        firstOutsideDefault.setOnClickListener(new FirstItemOnClickListener());
        firstOutsidePrice.setOnClickListener(new FirstItemOnClickListener());
    }

    /**
     * 根据点击的选项计算orderBy，并重新加载
     */
    public class FirstItemOnClickListener implements View.OnClickListener {

        /**
         * priceSorted is true when price was the last sort chosen. A second tap on price while it is
         * already active flips priceUp. Sort codes: 0 is default, 2 is price ascending (up arrow),
         * 1 is price descending (down arrow). The inline and outside buttons follow identical
         * rules, so both rows keep one shared state.
         */
        @Override
        public void onClick(View v) {
            // Worked sequence from the start state (priceSorted false, priceUp true): a price tap
            // gives orderBy 2, and a second price tap flips priceUp and gives 1. A default tap
            // then gives 0 and clears priceSorted. A further price tap does not flip, so priceUp
            // stays false and orderBy is 1.
            if (v == firstDefault) {
                orderBy = 0;
                // A default tap made while default is already active leaves doubleClick true, so
                // no request is sent; after a price sort doubleClick stays false and the list
                // reloads.
                if (!priceSorted) {
                    doubleClick = true;
                }
                priceSorted = false;
            }
            if (v == firstPrice) {
                // The direction flips only on a repeat tap; the first price tap after default
                // keeps the last direction.
                if (priceSorted) {
                    priceUp = !priceUp;
                }
                if (priceUp) {
                    orderBy = 2;
                    priceSorted = true;
                } else {
                    orderBy = 1;
                    priceSorted = true;
                }
                doubleClick = false;
            }
            if (v == firstOutsideDefault) {
                orderBy = 0;
                if (!priceSorted) {
                    doubleClick = true;
                }
                priceSorted = false;
            }
            if (v == firstOutsidePrice) {
                if (priceSorted) {
                    priceUp = !priceUp;
                }
                if (priceUp) {
                    orderBy = 2;
                    priceSorted = true;
                } else {
                    orderBy = 1;
                    priceSorted = true;
                }
                doubleClick = false;
            }
            // Reload from page 1 only when doubleClick has not been set by the default-button branch
            // above.
            if (!doubleClick) {
                page = 1;
                compose(orderBy);
            }
        }
    }

    /**
     * Holds the same list object as data, so notifyDataSetChanged in loadData is enough to show
     * new rows.
     */
    class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, JyhProductBean>> mList;

        public MyAdapter(Context context, List<Map<String, JyhProductBean>> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Map<String, JyhProductBean> getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            if (true) {
                // Every call inflates a fresh row view and creates a new holder for it.
                convertView = View.inflate(mContext, R.layout.goods_list_item_layout_two, null);
                itemViewHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            itemViewHolder.bindData(mList.get(position));
            return convertView;
        }
    }

    /**
     * Holds both cells of one row: the unsuffixed views show product "0", the _1 views show
     * product "1", and layout and layout_1 are the clickable cell frames.
     */
    public class ItemViewHolder extends AutomaticViewHolder {
        @Res(R.id.old_price)
        private TextView old_price;

        @Res(R.id.img_url)
        private ImageView img_url;

        @Res(R.id.title)
        private TextView title;

        @Res(R.id.price)
        private TextView price;

        @Res(R.id.kuang)
        private RelativeLayout layout;

        @Res(R.id.old_price_1)
        private TextView old_price_1;

        @Res(R.id.img_url_1)
        private ImageView img_url_1;

        @Res(R.id.title_1)
        private TextView title_1;

        @Res(R.id.price_1)
        private TextView price_1;

        @Res(R.id.kuang_1)
        private RelativeLayout layout_1;

        private Map<String, JyhProductBean> item;

        public ItemViewHolder(View root) {
            super(root);
        }

        void bindData(Map<String,JyhProductBean> item) {
            if (item != null) {
                this.item = item;
                // INVISIBLE hides the right cell while keeping its space, so a lone left product
                // does not change the row's layout.
                if (item.size() < 2) {  //表示只有一个
                    layout_1.setVisibility(View.INVISIBLE);
                } else {
                    layout_1.setVisibility(View.VISIBLE);
                }

                // The loop index picks the key, 0 for "0" and 1 for "1"; maps built by loadData
                // never hold more than these two keys.
                for (int i = 0; i < item.size(); i++) {
                    if (i == 0) {
                        final JyhProductBean bean = item.get("0");
                        // Html.fromHtml shows the mname in orange brackets before the product
                        // name; price shows the sale price and old_price the getPrice value, both
                        // prefixed with ￥.
                        title.setText(Html.fromHtml("<font color=\"#ef7311\">【" + bean.getMname() + "】</font>" + bean.getName()));
                        price.setText("￥" + bean.getSaleprice());
                        old_price.setText("￥" + bean.getPrice());
                        ImageLoader.ImageListener imageListener0 = ImageLoader.getImageListener(img_url, R.drawable.loadingif, R.drawable.empty);
                        // The image is requested at up to 400 by 400, with the loading drawable as
                        // placeholder and the empty drawable on error.
                        imageLoader.get(bean.getPic(), imageListener0, 400, 400, true);

                        // The listener captures bean, so a tap opens JyhDetailActivity with that
                        // product's id passed as the string extra "id".
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SearchJyhResultActivity.this, JyhDetailActivity.class);
                                intent.putExtra("id", "" + bean.getId());
                                startActivity(intent);
                            }
                        });
                    }
                    if (i == 1) {
                        // Same binding as the left cell, for the product under key "1".
                        final JyhProductBean bean1 = item.get("1");
                        title_1.setText(Html.fromHtml("<font color=\"#ef7311\">【" + bean1.getMname() + "】</font>" + bean1.getName()));
                        price_1.setText("￥" + bean1.getSaleprice());
                        old_price_1.setText("￥" + bean1.getPrice());
                        ImageLoader.ImageListener imageListener1 = ImageLoader.getImageListener(img_url_1, R.drawable.loadingif, R.drawable.empty);
                        imageLoader.get(bean1.getPic(), imageListener1, 400, 400, true);
                        layout_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SearchJyhResultActivity.this, JyhDetailActivity.class);
                                intent.putExtra("id", "" + bean1.getId());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Requests one page for the current jyh_id, page and orderBy. The callback first stops the
     * refresh and load-more spinners and hides the dialog that compose showed.
     */
    private void loadData() {
        addRequest(new GetJYHProductListRequest("" + jyh_id, page, orderBy), new APIDelegate<JyhProductListBean>() {
            @Override
            public void onResponse(APIResponse<JyhProductListBean> response) {
                listView.stopRefresh();
                listView.stopLoadMore();
                hideLoadingDialog();
                // A reply counts as success only when it is non-null, marked successful and
                // carries a body with a list; anything else goes to the no-data branch.
                if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getList() != null) {

                    // The list starts INVISIBLE in initListView and is shown once a response
                    // arrives.
                    listView.setVisibility(View.VISIBLE);
                    List<JyhProductBean> list = response.getContentObject().getList();
                    totalSize = response.getContentObject().getTotalCount();
                    // This is totalSize divided by ten, rounded up: 25 gives 2 + 1 = 3 pages, 20
                    // gives exactly 2, and 0 gives 0.
                    totalPage = totalSize / 10 + (totalSize % 10 == 0 ? 0 : 1);

                    // The banner image and text are reloaded from every page, not just from page
                    // 1.
                    String img_url = response.getContentObject().getJyh_img();
                    String desc = response.getContentObject().getJyh_desc();

                    ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(headImage, R.drawable.loadingif, R.drawable.empty);
                    imageLoader.get(img_url, imageListener, true);
                    headText.setText(Html.fromHtml(desc));

                    // Only page 1 replaces the rows and later pages append, so refresh and sort
                    // changes must set page to 1 first.
                    if (page == 1) {
                        data.clear();
                    }
                    // 每行放两个商品
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, JyhProductBean> map = new HashMap<String, JyhProductBean>();
                        JyhProductBean bean0 = list.get(i);
                        map.put("0", bean0);
                        i++;
                        if (i < list.size()) {
                            JyhProductBean bean1 = list.get(i);
                            map.put("1", bean1);
                        }
                        data.add(map);
                    }
                    adapter.notifyDataSetChanged();

                    // The count is in rows, not products, so any non-empty reply gives a nonzero
                    // count.
                    if (adapter.getCount() == 0) {
                        listView.showNoDataView();
                        listView.setPullLoadEnable(false);
                        listView.getMFooterView().hide();
                    } else {
                        listView.hideNoDataView();
                        // Load-more stays enabled only while pages remain: page 2 of totalPage 3
                        // keeps it on, and page 3 turns it off.
                        if (page + 1 > totalPage) {
                            listView.setPullLoadEnable(false);
                            listView.getMFooterView().hide();
                        } else {
                            listView.setPullLoadEnable(true);
                            listView.getMFooterView().show();
                        }
                    }

                } else {
                    // The list is made visible here too so the no-data view can show; rows already
                    // in data are left in place.
                    listView.setVisibility(View.VISIBLE);
                    listView.showNoDataView();
                    listView.setPullLoadEnable(false);
                    listView.getMFooterView().hide();
                }
            }

        });
    }

    /**
     * GET request whose parameters are the token from MyApplication, jyh_id, page and order_by.
     */
    class GetJYHProductListRequest extends APICollectionRequest<JyhProductListBean> {

        private static final String API = "https://open.shop-api.example/oauth/jyh_goods";

        public GetJYHProductListRequest(String jyh_id, int page, int orderBy) {
            super(API, JyhProductListBean.class);
            addParameter("token", MyApplication.getTokenString());
            addParameter("jyh_id", jyh_id);
            addParameter("page", page);
            addParameter("order_by", orderBy);
            // getMethod is overridden below to return GET, so this branch runs and the parameters
            // are appended to the URL through FormatUtil.createParameterUrl.
            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

    /**
     * Takes a View, in the form used for click handlers, and finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Shows the loading dialog, restyles both sort rows for the given code, then calls loadData,
     * whose callback hides the dialog. Only codes 0, 1 and 2 are handled; codes 1 and 2 also put a
     * down or up arrow to the right of both price labels.
     */
    private void compose(int index) {
        showLoadingDialog();
        Drawable arrowUpDrawable;       // 升序
        Drawable arrowDownDrawable;     // 降序

        switch (index) {
            case 0 :
                firstDefault.setSelected(true);
                firstDefaultText.setTextColor(getResources().getColor(R.color.white));
                firstPrice.setSelected(false);
                firstPriceText.setTextColor(getResources().getColor(R.color.title_bg));

                firstOutsideDefault.setSelected(true);
                firstOutsideDefaultText.setTextColor(getResources().getColor(R.color.white));
                firstOutsidePrice.setSelected(false);
                firstOutsidePriceText.setTextColor(getResources().getColor(R.color.title_bg));
                loadData();
                break;
            case 1 :
                arrowDownDrawable = getResources().getDrawable(R.drawable.arrow_down);
                // setCompoundDrawables uses the drawable's own bounds, so the arrow is first sized
                // to its minimum width and height.
                arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
                firstDefault.setSelected(false);
                firstDefaultText.setTextColor(getResources().getColor(R.color.title_bg));
                firstPrice.setSelected(true);
                firstPriceText.setTextColor(getResources().getColor(R.color.white));
                firstPriceText.setCompoundDrawables(null, null, arrowDownDrawable, null);

                firstOutsideDefault.setSelected(false);
                firstOutsideDefaultText.setTextColor(getResources().getColor(R.color.title_bg));
                firstOutsidePrice.setSelected(true);
                firstOutsidePriceText.setTextColor(getResources().getColor(R.color.white));
                // The same drawable instance is set on both price labels; the same holds for the
                // up arrow below.
                firstOutsidePriceText.setCompoundDrawables(null, null, arrowDownDrawable, null);
                loadData();
                break;
            case 2 :
                arrowUpDrawable = getResources().getDrawable(R.drawable.arrow_up);
                arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
                firstDefault.setSelected(false);
                firstDefaultText.setTextColor(getResources().getColor(R.color.title_bg));
                firstPrice.setSelected(true);
                firstPriceText.setTextColor(getResources().getColor(R.color.white));
                firstPriceText.setCompoundDrawables(null, null, arrowUpDrawable, null);

                firstOutsideDefault.setSelected(false);
                firstOutsideDefaultText.setTextColor(getResources().getColor(R.color.title_bg));
                firstOutsidePrice.setSelected(true);
                firstOutsidePriceText.setTextColor(getResources().getColor(R.color.white));
                firstOutsidePriceText.setCompoundDrawables(null, null, arrowUpDrawable, null);
                loadData();
                break;
        }
    }
}
