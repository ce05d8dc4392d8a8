/*
 * Shows promotions page by page from the "jyh_index" endpoint in a pull-to-refresh list whose
 * first row is a banner header. update sends a GET for the current page, and handler appends the
 * returned items to data, advances page and refreshes the adapter; on page 1 it also sizes and
 * loads the banner image. Pulling up at the end of the list calls update for the next page.
 * Tapping a row opens JyhDetailActivity with that item's jid. getDateToString formats second-based
 * timestamps here and in the detail screen. A TO_SCAN result is looked up through "bar_code", and
 * barCodeHandler opens SearchResultActivity with the returned name.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.util.LogUtil;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JyhIndexActivity extends Activity {
    public static final String TAG = "JyhIndexActivity";
    private JyhIndexBean jyhIndexBean;
    private HttpRequesterNew httpRequesterNew;
    private HttpRequesterNew barCodeRequester;
    private ListAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * The header layout is inflated once in onCreate and returned as row 0 by the adapter.
     */
    private View view;
    private EditText serach_keyword;
    private ImageView searchbtn;

    private ImageView headView;
    private List<JyhItemBean> data;
    /**
     * The next page to request. It starts at 1 and advances only after a reply has been parsed and
     * appended.
     */
    private int page = 1;
    private ImageLoader imageloader = null;
    private static final int TO_SCAN = 99;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).addActivity(this);
        PushAgent.getInstance(this).onAppStart();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_jyh);

        // Must be inflated before init, because init looks up jyh_head_img inside this view.
        view = getLayoutInflater().inflate(R.layout.ms_head, null);
        imageloader = new ImageLoader(Volley.newRequestQueue(this), MyBitmapCache.getInstance());
        init();
    }

    private void init() {
        headView = (ImageView) view.findViewById(R.id.jyh_head_img);
        headView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // jyhIndexBean is null until the first reply is parsed, so taps before then do
                // nothing. After that the tap opens the first slide_ad URL in an external viewer.
                if (jyhIndexBean == null) {
                    return;
                }
                Uri uri = Uri.parse(jyhIndexBean.getSlide_ad().get(0).getUrl());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.gridview1);
        // Only a pull at the bottom triggers refresh, and refresh loads the next page rather than
        // reloading page 1.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                update();
            }
        });
        serach_keyword = (EditText) findViewById(R.id.serach_keyword);
        searchbtn = (ImageView) findViewById(R.id.searchbtn);
        searchbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JyhIndexActivity.this,
                        SearchResultActivity.class);
                intent.putExtra("class_name", "jyh");
                intent.putExtra("key", serach_keyword.getText().toString().trim());
                startActivity(intent);

            }
        });

        // Must exist before the adapter is attached, because getCount reads data.size().
        data = new ArrayList<JyhItemBean>();
        httpRequesterNew = new HttpRequesterNew(this, 1, handler);
        barCodeRequester = new HttpRequesterNew(this, 1, barCodeHandler);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        update();

    }

    public void back(View v) {
        finish();
    }

    /**
     * Sends the current page number; page is advanced by handler, not here, so a failed reply
     * leaves the same page to be requested again.
     */
    private void update() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", MyApplication.getTokenString());
        parameters.put("page", ""+page);

        String url = httpRequesterNew.HttpURLEncode("jyh_index", parameters);
        httpRequesterNew.executeGet(url);

    }

    public class ViewHolder {

        public TextView name1;
        public TextView title1;
        public TextView time1;

    }

    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // one extra row for the header view
            return data.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final int myposition;
            // Row 0 is the shared header view. Every other row maps to data[position - 1]; for
            // example, position 3 shows data[2]. Such rows are inflated anew on each call instead
            // of reusing convertView.
            if (position == 0) {
                view = JyhIndexActivity.this.view;
            } else {
                myposition = position - 1;
                view = getLayoutInflater().inflate(R.layout.activity_jyh_item,
                        null);
                ViewHolder holder = new ViewHolder();
                holder.name1 = (TextView) view.findViewById(R.id.name1);
                holder.title1 = (TextView) view.findViewById(R.id.title1);
                holder.time1 = (TextView) view.findViewById(R.id.time1);
                view.setTag(holder);
                holder.name1.setText("[" + data.get(myposition).getMname()
                        + "]");
                holder.title1.setText(data.get(myposition).getTitle());
                long start = data.get(myposition).getStart_time();
                long end = data.get(myposition).getEnd_time();
                holder.time1.setText("活动时间："
                        + getDateToString(start)
                        + "-" + getDateToString(end));
                // myposition is final so the click listener opens the item this row was built for.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JyhIndexActivity.this,
                                JyhDetailActivity.class);
                        // jid is turned into a String because JyhDetailActivity reads "id" with
                        // getStringExtra.
                        intent.putExtra("id", "" + data.get(myposition).getJid());
                        startActivity(intent);
                    }

                });
            }
            return view;
        }

    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ((ProgressBar) findViewById(R.id.pb_ms_detail)).setVisibility(View.GONE);
            listView.onRefreshComplete();
            if (msg.what == 200) {
                try {
                    LogUtil.d("JyhIndexActivity", "msg.obj-------" + msg.obj);
                    JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                    JSON json = jsonObject.getJSONObject("data");
                    jyhIndexBean = JSON.toJavaObject(json, JyhIndexBean.class);
                    LogUtil.d("JyhIndexActivity", "jyhIndexBean-------" + jyhIndexBean.toString());
                    // The banner is set up only with the first page. Its height is 240/640 of the
                    // screen width, so a 1080-pixel-wide screen gives a height of 1080*240/640 =
                    // 405.
                    if (page == 1) {
                        ViewGroup.LayoutParams params = headView.getLayoutParams();

                        Point point = MyApplication.getScreenSize();
                        params.width = point.x;
                        params.height = point.x * 240 / 640;
                        headView.setLayoutParams(params);

                        // Shows loadingif while the banner loads and empty if it fails.
                        ImageLoader.ImageListener listener = ImageLoader
                                .getImageListener(
                                        headView,
                                        R.drawable.loadingif,
                                        R.drawable.empty);
                        imageloader.get(
                                jyhIndexBean.getSlide_ad().get(0).getImg_url(),
                                listener, 400, 400, true);

                    }
                    // Items are appended, not replaced, and page is increased only after that, so
                    // page 1 followed by page 2 accumulates both in data.
                    JyhIndexActivity.this.data.addAll(jyhIndexBean.getJyhlist());
                    page = page + 1;
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Toast.makeText(JyhIndexActivity.this, "后台数据出错",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(JyhIndexActivity.this, (String) msg.obj,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler barCodeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            listView.onRefreshComplete();

            if (msg.what == 200) {
                try {
                    LogUtil.d("JyhIndexActivity", "msg.obj-------" + msg.obj);
                    JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                    JSONObject json = jsonObject.getJSONObject("data");
                    Intent intent = new Intent(JyhIndexActivity.this,
                            SearchResultActivity.class);
                    intent.putExtra("class_name", "jyh");
                    // Starts a jyh search keyed by the product name in "data". A missing "data" or
                    // name throws and shows the same not-found toast as a failed request.
                    intent.putExtra("key", json.getString("name"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(JyhIndexActivity.this, "亲，您搜索的商品暂时没有喔",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(JyhIndexActivity.this, "亲，您搜索的商品暂时没有喔",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @SuppressLint("SimpleDateFormat")
    public synchronized static String getDateToString(long time) {
        Date d = new Date(time * 1000);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(d);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The scanned code comes from the "RESULT" extra and is sent with the token to
            // bar_code. Both non-OK branches show the same cancel toast.
            case TO_SCAN:
                if (resultCode == RESULT_OK) {

                    String code = data.getStringExtra("RESULT");

                    LogUtil.d("JyhIndexActivity", "code----------=" + code);

                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("token", MyApplication.getTokenString());
                    parameters.put("code", code);
                    String url = barCodeRequester.HttpURLEncode("bar_code",
                            parameters);
                    barCodeRequester.executeGet(url);
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "搜索取消", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "搜索取消", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens SearchResultActivity for jyh with the fenlei flag and no key; no scan is started here.
     */
    public void qrcode_scan(View v) {
        Intent intent = new Intent(this,SearchResultActivity.class);
        intent.putExtra("class_name", "jyh");

        intent.putExtra("fenlei",true);
        startActivity(intent);
    }
}
