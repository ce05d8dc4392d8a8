/*
 * Builds the home page: a ListView whose header holds a strip of slide items and whose rows show
 * products two per row. Both parts are filled from one token-authenticated request. init sends the
 * request through RequestUtils only when the network is connected. The result comes back to
 * handler as a Message; handler parses the JSON, adds header views and appends products to data
 * before notifying the adapter. Slides open JyhDetailActivity, products open MsDetailActivity for
 * a result, and the two top-bar views open ProductClassifyActivity and TestActivity.
 */
package com.bradevan.juyouhui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.activity.mall.TestActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.SHMsBean;
import com.bradevan.juyouhui.net.JSONHelper;
import com.bradevan.juyouhui.net.RequestUtils;
import com.bradevan.juyouhui.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends BaseFragment implements
        View.OnClickListener {

    @Res(R.id.top_bar_back)
    private LinearLayout fenleiLayout;

    @Res(R.id.top_bar_msg)
    private ImageView msgIV;
    @Res(R.id.listView)
    private ListView listView;
    private LinearLayout all_listView;
    /**
     * Shared list behind the adapter; handler appends to it and the adapter reads it by index.
     */
    private List<SHMsBean> data;
    private MoreColumnsListAdapter adapter;
    private RequestQueue mRequestQueue;
    private ImageLoader imageLoader;
    @Res(R.id.check_net)
    private TextView check_net;
    private View header_view;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_page;
    }

    private final String url="https://open.shop.example/oauth/index";

    @Override
    protected void init(Bundle savedInstanceState) {
        mRequestQueue = Volley.newRequestQueue(getActivity());
        // Images for both the header strip and the product rows load through this loader.
        imageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());
        fenleiLayout.setOnClickListener(this);
        msgIV.setOnClickListener(this);
        // Offline, only the check_net notice is shown: no adapter is set, no request is sent, and
        // nothing in this class retries later.
        if (NetworkUtils.isNetworkConnected(getActivity())){
            check_net.setVisibility(View.GONE);
            data = new ArrayList<SHMsBean>();
            adapter=new MoreColumnsListAdapter(getActivity(), mRequestQueue, data);
            adapter.setColumn(2);

            // Inflated without a parent, so the ListView supplies its layout params when the
            // header is added.
            header_view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_home_header_view, null);
            all_listView = (LinearLayout) header_view.findViewById(R.id.all_listView);
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(header_view);
            listView.setAdapter(adapter);
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", MyApplication.getTokenString());

            // The loading indicator stays up until handler receives either outcome, and both
            // branches hide it.
            showLoading();
            RequestUtils.doRequest(getActivity(), url, params, handler);
        }
        else{
            check_net.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 200 marks a successful response from RequestUtils. Other message codes carry the
            // error text in obj.
            if (msg.what == 200) {
                //获取数据成功后，相应内容加载
                hideLoading();
                listView.setVisibility(View.VISIBLE);
                header_view.setVisibility(View.VISIBLE);
                try {
                    // msg.obj holds the raw response text; slides come from data.jyh_slide and
                    // products from data.mslist.
                    JSONObject jsonObj = new JSONObject((String) msg.obj);
                    JSONObject o = JSONHelper.optJSONObject(jsonObj, "data");

                    JSONArray headerArray = JSONHelper.optJSONArray(o, "jyh_slide");
                    if(headerArray!=null) {
                        // Each slide becomes one view added to all_listView. Views are appended
                        // and never cleared, so every successful message adds another full set.
                        for (int i = 0; i < headerArray.length(); i++) {
                            JSONObject object = headerArray.getJSONObject(i);
                            String img_url = JSONHelper.optString(object, "img_url");
                            String title = JSONHelper.optString(object, "title");
                            // Kept final so the click listener can pass it to the detail screen as
                            // the id extra.
                            final String url = JSONHelper.optString(object, "url");
                            View view = LayoutInflater.from(getActivity()).inflate(
                                    R.layout.fragment_home_header_jyh_item, null);
                            ImageView imageView = (ImageView) view
                                    .findViewById(R.id.home_header_item_img);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), JyhDetailActivity.class);
                                    intent.putExtra("id", url);
                                    startActivity(intent);
                                }
                            });
                            ImageLoader.ImageListener mImageListener = ImageLoader
                                    .getImageListener(imageView, R.drawable.loadingif,
                                            R.drawable.empty);
                            // Loads with the loading and empty drawables as placeholder and error
                            // image, without the 400 by 400 bound used for product images.
                            imageLoader.get(img_url, mImageListener,
                                    true
                            );
                            all_listView.addView(view);

                        }
                    }

                    JSONArray array = JSONHelper.optJSONArray(o, "mslist");
                    // Parsed into a separate array first, so a JSONException inside the loop adds
                    // none of the products, while slide views added above stay. A missing mslist
                    // yields an empty array and leaves the list unchanged.
                    final SHMsBean[] beans;
                    if (array == null)
                        beans = new SHMsBean[0];
                    else {
                        beans = new SHMsBean[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            beans[i] = new SHMsBean();
                            beans[i].deserialize(array.getJSONObject(i));
                        }
                    }

                    for (SHMsBean bean : beans) {
                        data.add(bean);
                    }
                    // Rows are recounted from the grown data list: for example, 5 products in 2
                    // columns make 3 rows.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                hideLoading();
                // For any code other than 200, obj is shown as the toast text.
                Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    public void onClick(View v) {
        // The two checks run independently; a view matches at most one, since each compares
        // identity with a different field.
        if (v == fenleiLayout) {//分类
            Intent intent = new Intent(getActivity(), ProductClassifyActivity.class);
            startActivity(intent);
        }
        if (v == msgIV) {

            Intent intent = new Intent(getActivity(), TestActivity.class);
            startActivity(intent);
        }

    }


    /**
     * Groups products into rows of column items, filling a row's slots from consecutive indexes of
     * mData. The row layout has two view sets, kuang and kuang1, filled by the branches for column
     * 0 and column 1.
     */
    class MoreColumnsListAdapter extends BaseAdapter {

        private List<SHMsBean> mData;

        private Context mContext;

        private RequestQueue mRequestQueue;

        private int mItemId;

        private int column = 1;

        public MoreColumnsListAdapter(Context context, RequestQueue queue,
                                      List<SHMsBean>  data) {
            mContext = context;
            mData = data;
            mRequestQueue = queue;
            mItemId = 0;
            // Starts at one column; init changes it through setColumn before any data arrives.
            column = 1;
        }

        @Override
        public int getCount() {

            // Rounds up so a partly filled last row still counts: 5 items with column 2 give 5 / 2
            // + 1 = 3 rows, and an empty list gives 0.
            return mData.size() % column == 0 ? mData.size() / column
                    : mData.size() / column + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; rows are built straight from mData in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is never reused, so images and
            // listeners are always bound to a new view.
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.goods_list_item_layout_two, parent, false);


            RelativeLayout kuang = (RelativeLayout) view.findViewById(R.id.kuang);
            ImageView img=(ImageView) view.findViewById(R.id.img_url);
            TextView title=(TextView) view.findViewById(R.id.title);
            TextView price=(TextView) view.findViewById(R.id.price);
            TextView old_price=(TextView) view.findViewById(R.id.old_price);

            RelativeLayout kuang1 = (RelativeLayout) view.findViewById(R.id.kuang_1);
            ImageView img1=(ImageView) view.findViewById(R.id.img_url_1);
            TextView title1=(TextView) view.findViewById(R.id.title_1);
            TextView price1=(TextView) view.findViewById(R.id.price_1);
            TextView old_price1=(TextView) view.findViewById(R.id.old_price_1);

            for (int i = 0; i < column; i++) {
                // Flat index into mData for this slot: with column 2, row 2 covers indexes 4 and
                // 5.
                final int index = position * column + i;

                /****************** 第 0 列 *********************************/
                if (index % column == 0) {

                    // Slots past the end of the data become INVISIBLE rather than GONE, so the
                    // last row keeps its split. With 5 items, index 5 hides the second slot of row
                    // 2.
                    if (index < mData.size()) {
                        ImageLoader.ImageListener mImageListener = ImageLoader
                                .getImageListener(img, R.drawable.loadingif,
                                        R.drawable.empty);
                        // Product images are requested bounded to 400 by 400.
                        imageLoader.get(mData.get(index).getImg_url(), mImageListener,
                                400,
                                400,
                                true
                                );
                        // Html.fromHtml renders the bracketed mname in orange ahead of the plain
                        // title.
                        title.setText(Html.fromHtml("<font color=\"#ef7311\">"+"【"+mData.get(index).getMname()+"】"+"</font>"+mData.get(index).getTitle()));
                        price.setText("￥"+mData.get(index).getPrice());
                        // getSaleprice fills the old_price view while getPrice fills price.
                        old_price.setText("￥"+mData.get(index).getSaleprice());

                        kuang.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(mContext, MsDetailActivity.class);
                                // index is final, so each listener opens the product in its own
                                // slot. The cast holds because the adapter is built with
                                // getActivity(), and 1203 is the request code for the returned
                                // result.
                                intent.putExtra("id", mData.get(index).getMid());
                                ((Activity) mContext).startActivityForResult(intent, 1203);
                            }
                        });

                        kuang.setVisibility(View.VISIBLE);
                    } else {
                        kuang.setVisibility(View.INVISIBLE);
                    }
                }

                /****************** 第 1 列 *********************************/
                if (index % column == 1) {

                    // Same steps as slot 0, applied to the row's second view set.
                    if (index < mData.size()) {
                        ImageLoader.ImageListener mImageListener = ImageLoader
                                .getImageListener(img1, R.drawable.loadingif,
                                        R.drawable.empty);
                        imageLoader.get(mData.get(index).getImg_url(), mImageListener,
                                400,
                                400,
                                true
                                );
                        title1.setText(Html.fromHtml("<font color=\"#ef7311\">"+"【"+mData.get(index).getMname()+"】"+"</font>"+mData.get(index).getTitle()));
                        price1.setText("￥"+mData.get(index).getPrice());
                        old_price1.setText("￥"+mData.get(index).getSaleprice());
                        kuang1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(mContext, MsDetailActivity.class);
                                intent.putExtra("id", mData.get(index).getMid());
                                ((Activity) mContext).startActivityForResult(intent, 1203);
                            }
                        });

                        kuang1.setVisibility(View.VISIBLE);
                    } else {
                        kuang1.setVisibility(View.INVISIBLE);
                    }
                }
            }
            return view;
        }

        /**
         * Must be called before the adapter is used; getCount and getView divide and take modulo
         * by column, so zero is not a valid value.
         */
        public void setColumn(int column) {
            this.column = column;
        }

    }
}
