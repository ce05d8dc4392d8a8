/*
 * Drives a paged list screen: a banner pager that slides on its own sits in a header above an
 * XListView, whose rows come from the jyh_index endpoint one page at a time. init builds the
 * header and adapter and starts the first page load. onResume loads banners once, and on later
 * resumes restarts the slide timer that onPause cancels. Each successful page load appends to the
 * list shared with JYHAdapter and then probes the next page, and that probe decides whether
 * pull-to-load-more stays on. Taps on a row or a product open search or detail screens and pass
 * the id.
 */
package com.bradevan.juyouhui.activity.home.juyouhui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhItemBean;
import com.bradevan.juyouhui.adapter.BannerAdapter;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.AdBean;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIRequest;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.ui.listView.XListView;
import com.bradevan.juyouhui.ui.viewpagerindicator.CirclePageIndicator;
import com.bradevan.juyouhui.util.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the paging state (page, hasNext) and the banner state (isLoading, slideRunnable) that the
 * request callbacks below read and change.
 */
public class JyhIndexFragment extends BaseFragment{
    /**
     * One-based number of the last page requested. onRefresh resets it to 1, onLoadMore raises it
     * before loading, and a failed load with page above 1 lowers it back.
     */
    private int page = 1 ;
    private JYHAdapter adapter;
    private View view;
    /**
     * The same list instance is handed to JYHAdapter, so appending here and calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    private List<JyhItemBean> data;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Guards only loadBanner against overlapping requests. It is cleared on that request's
     * response and in onRequestFailed.
     */
    private boolean isLoading;
    /**
     * Whether another page is believed to exist. The probe in loadNextData sets it, an empty page
     * in loadData clears it, and onLoadMore reads it.
     */
    private boolean hasNext = true;
    /**
     * Milliseconds between automatic banner slides, also used as the first delay after banners
     * load or the screen resumes.
     */
    private final static int DURATION = 5000;
    /**
     * No assignment appears in this class, so this binding must fill the field before init, which
     * uses it straight away.
     */
    @Res(R.id.jyh_index_listView)
    private XListView listView;
    private RequestQueue mRequestQueue ;
    private  ImageLoader imageLoader;
    /**
     * Created only after the first successful banner response, so null means banners never loaded;
     * onReload relies on that.
     */
    private SlideRunnable slideRunnable;
    private Handler handler = new Handler();
    /**
     * Opens the search result screen with class_name set to "jyh" and the fenlei flag set to true.
     * The View argument is not read.
     */
    public void qrcode_scan(View view)
    {
        Intent intent = new Intent(getActivity(), com.bradevan.juyouhui.activity.home.juyouhui.SearchResultActivity.class);
        intent.putExtra("class_name", "jyh");
        intent.putExtra("fenlei", true);
        startActivity(intent);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_juyouhui;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The banner header is inflated on its own and kept in the view field, and its ViewPager
        // and indicator are looked up from it rather than from the fragment layout.
        view = getLayoutInflater(savedInstanceState).inflate(R.layout.ms_head, null);
        viewPager = (ViewPager)view.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
        // One request queue per fragment. It serves the API requests' images through this
        // ImageLoader and the bitmap cache singleton, and it is also handed to BannerAdapter.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        imageLoader = new ImageLoader(mRequestQueue,MyBitmapCache.getInstance());
        // The header is attached before the adapter is set, so item rows follow it.
        listView.addHeaderView(view);
        data = new ArrayList<>();
        adapter = new JYHAdapter(getActivity(), data);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Loads page 1 only. Banners are fetched separately from onResume.
        loadData();

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                Log.d("====", "onRefresh");
                // Clearing and notifying right away empties the screen before page 1 is fetched
                // again. hasNext is not reset here, but loadData or the loadNextData probe sets it
                // again from the new response.
                data.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                long time = System.currentTimeMillis();
                // The time is stored under listRefreshTime in preferences named by getClass() of
                // this anonymous listener, then passed to the list as formatted text.
                SharedPreferences sp = getActivity().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
                sp.edit().putLong("listRefreshTime", time).commit();
                listView.setRefreshTime(FormatUtil.time2String(time));
                loadData();
            }

            @Override
            public void onLoadMore() {
                // When no next page is known, only the loading indicators are stopped, so the page
                // number stays where it is.
                if (hasNext) {
                    page++;
                    loadData();
                } else {
                    listView.stopLoadMore();
                    listView.stopRefresh();
                }
                Log.d("====", "onLoadMore" + hasNext);
            }
        });
    }
        @Override
        public void onResume() {
            // A pager without an adapter means no banners yet, so they are fetched. Otherwise the
            // timer cancelled in onPause is posted again.
            if (viewPager != null && viewPager.getAdapter() == null) {
                loadBanner();
            } else {
                if (slideRunnable != null) {
                    handler.postDelayed(slideRunnable, DURATION);
                }
            }
            super.onResume();
        }

        /**
         * Requests the current page from the same list endpoint but reads only its slide_ad part
         * to fill the banner pager.
         */
        private void loadBanner() {
            if (!isLoading) {
                isLoading = true;
                addRequest(new GetJYHListRequest(page), new APIDelegate<JyhIndexBean>() {
                    @Override
                    public void onResponse(APIResponse<JyhIndexBean> response) {
                        isLoading = false;
                        if (response != null && response.isSuccess() && response.getContentObject() != null) {
                            JyhIndexBean jyhIndexBean = response.getContentObject();
                            if (jyhIndexBean != null && jyhIndexBean.getSlide_ad() != null) {
                                List<AdBean> bannerList = response.getContentObject().getSlide_ad();
                                // BannerAdapter takes an array, so the list is copied element by
                                // element. An empty slide_ad gives a zero-length array.
                                AdBean[] banners = new AdBean[bannerList.size()];
                                for (int i = 0; i < bannerList.size(); i++) {
                                    banners[i] = bannerList.get(i);
                                }
                                BannerAdapter adapter = new BannerAdapter(getActivity(), mRequestQueue, banners, viewPager);
                                viewPager.setAdapter(adapter);
                                indicator.setRealCount(banners.length);
                                indicator.setViewPager(viewPager);
                                // A repeat response reuses the runnable and removes its pending
                                // post first, so this response does not add a second pending
                                // slide.
                                if (slideRunnable == null) {
                                    slideRunnable = new SlideRunnable();
                                } else {
                                    handler.removeCallbacks(slideRunnable);
                                }
                                // The runnable also listens for page scroll states, so a user drag
                                // pauses automatic sliding.
                                indicator.setOnPageChangeListener(slideRunnable);
                                handler.postDelayed(slideRunnable, DURATION);
                            }
                        }
                    }
                });
            }
        }

   /**
    * Builds one row per JyhItemBean in the shared list: name in brackets, title, date range,
    * image, and a horizontal strip with one view per product.
    */
   class JYHAdapter extends BaseAdapter {

       private Context mContext;
       private List<JyhItemBean> mList;

       public JYHAdapter(Context context, List<JyhItemBean> list) {
           mContext = context;
           mList = list;
       }

       @Override
       public int getCount() {
           return mList.size();
       }

       @Override
       public JyhItemBean getItem(int position) {
           return mList.get(position);
       }

       @Override
       public long getItemId(int position) {
           return position;
       }

       @Override
       public View getView(final int position, View convertView, ViewGroup parent) {
           // A new row is inflated on every call and convertView is not used, so the product strip
           // starts empty and each product is added to it once.
           View view = LayoutInflater.from(mContext).inflate(R.layout.activity_jyh_item, null);
           ViewHolder holder = new ViewHolder();
           holder.name = (TextView) view.findViewById(R.id.name1);
           holder.title = (TextView) view.findViewById(R.id.title1);
           holder.time = (TextView) view.findViewById(R.id.time1);
           holder.image = (ImageView) view.findViewById(R.id.image);
           holder.horizontal_layout = (LinearLayout) view.findViewById(R.id.horizontal_layout);
           holder.horizontal_scroll = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll);
           view.setTag(holder);
           // The name is wrapped in square brackets; for example, an mname of Shop is shown as
           // [Shop].
           holder.name.setText("["+mList.get(position).getMname()+"]");
           holder.title.setText(mList.get(position).getTitle());
           long start = mList.get(position).getStart_time();
           long end = mList.get(position).getEnd_time();
           // start_time and end_time are in seconds. getDateToString turns each into yyyy.MM.dd,
           // and the two are joined with a hyphen after the activity-time label.
           holder.time.setText("活动时间："+JyhIndexFragment.getDateToString(start)+"-"+JyhIndexFragment.getDateToString(end) );
           ImageLoader.ImageListener imageListener0 = ImageLoader.getImageListener(holder.image, R.drawable.loadingif, R.drawable.empty);
           // The item image is requested at no more than 400 by 400 pixels, with a loading
           // placeholder and the empty image on error.
           imageLoader.get(mList.get(position).getImg_url(), imageListener0,400,400, true);
           // goods is final so the click listeners below can read it.
           final List<JyhProductBean> goods = mList.get(position).getGoods();
           for(int i=0 ;i<goods.size();i++)
           {
               View goodsView=  LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item,null);
               TextView  name =(TextView)goodsView.findViewById(R.id.text_list_item);
               ImageLoader.ImageListener imageListener = ImageLoader.getImageListener((ImageView) goodsView.findViewById(R.id.img_list_item), R.drawable.loadingif, R.drawable.empty);
               imageLoader.get(goods.get(i).getPic(), imageListener, true);
               name.setText(goods.get(i).getName());
               // finalI copies the loop index so that each product listener keeps its own
               // position.
               final int finalI = i;
               goodsView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(getActivity(),
                               JyhDetailActivity.class);
                       // A product tap opens JyhDetailActivity from this package with the product
                       // id as a String extra.
                       intent.putExtra("id",""+goods.get(finalI).getId());
                       startActivity(intent);
                   }
               });
               holder.horizontal_layout.addView(goodsView);
           }
           view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   long id = mList.get(position).getJid();
                   // A row with products opens SearchJyhResultActivity with jid as a long extra. A
                   // row without products opens the other package's JyhDetailActivity with jid
                   // turned into a String, so the two screens get id in different types.
                   if (goods.size() > 0) {
                       Intent intent = new Intent(getActivity(), SearchJyhResultActivity.class);
                       intent.putExtra("id", id);
                       startActivity(intent);
                   } else {
                       Intent intent = new Intent(getActivity(), com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity.class);
                       intent.putExtra("id",""+id);
                       startActivity(intent);
                   }
               }
           });
           return view;
       }

       @Override
       public void notifyDataSetInvalidated() {
           super.notifyDataSetInvalidated();
       }

       @Override
       public void notifyDataSetChanged() {
           super.notifyDataSetChanged();
       }

       /**
        * Filled once per row and set as that row's tag.
        */
       public  class ViewHolder {
           public TextView name;
           public TextView title;
           public ImageView image;
           public TextView time;
           private LinearLayout horizontal_layout;
           private HorizontalScrollView horizontal_scroll;
       }
       /**
        * Recycling adapter for product cells. A null list counts as zero items, and its private
        * ViewHolder shadows JYHAdapter.ViewHolder, so the cast in getView uses the inner one.
        */
       class MyGridViewAdapter extends BaseAdapter {


           private Context mContext;
           private List<JyhProductBean> mList;


           public MyGridViewAdapter(Context mContext, List<JyhProductBean> mList) {
               this.mContext = mContext;
               this.mList = mList;
           }

           public void setData(List<JyhProductBean> mList) {
               this.mList = mList;
               notifyDataSetChanged();
           }

           @Override
           public int getCount() {
               return mList == null ? 0 : mList.size();
           }

           @Override
           public Object getItem(int position) {
               return mList == null ? null : mList.get(position);
           }

           @Override
           public long getItemId(int position) {
               return position;
           }

           @Override
           public View getView(int position, View convertView, ViewGroup parent) {
               ViewHolder holder;

               if (convertView == null) {
                   holder = new ViewHolder();
                   convertView = LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item, parent, false);
                   holder.img_list_item = (ImageView) convertView.findViewById(R.id.img_list_item);
                   holder.text_list_item = (TextView) convertView.findViewById(R.id.text_list_item);
                   convertView.setTag(holder);
               } else {
                   // A recycled view carries the holder that was made when it was first inflated.
                   holder = (ViewHolder) convertView.getTag();
               }

               if (mList != null) {
                   JyhProductBean bean = mList.get(position);
                   if (holder.img_list_item != null) {
                       // The cell shows the launcher icon as its background rather than the
                       // product picture. Only the name comes from the bean.
                       holder.img_list_item.setBackgroundResource(R.drawable.ic_launcher);
                   }
                   if (holder.text_list_item != null) {
                       holder.text_list_item.setText(bean.getName());
                   }
               }
               return convertView;
           }

           private class ViewHolder {
               private ImageView img_list_item;
               private TextView text_list_item;
           }

       }
   }


    /**
     * Builds the jyh_index request with the session token and the page number. getMethod returns
     * GET unconditionally, so the parameters are always appended to the URL in the constructor.
     */
    class GetJYHListRequest extends APIRequest<JyhIndexBean> {
        private static final String API = "https://open.shop.example/oauth/jyh_index";

        public GetJYHListRequest(int page) {
            super(API, JyhIndexBean.class);
            addParameter("token", MyApplication.getTokenString());
            addParameter("page",page);
            // getMethod is an override called from the superclass-built object during
            // construction. It reads no fields, so it already gives GET here.
            if(getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }


        @Override
        public int getMethod() {
            return Method.GET;
        }

    }
    /**
     * One object does two jobs: as a Runnable it advances the pager every DURATION ms, and as a
     * page listener it pauses that while the user scrolls.
     */
    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {
        /**
         * True while the pager is idle. It starts true, so the first post advances the pager.
         */
        private boolean runing = true;


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        /**
         * Any dragging or settling state stops the advance until the pager is idle again.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                runing = true;
            } else {
                runing = false;
            }
        }

        /**
         * With current item 3, a tick selects item 4.
         */
        @Override
        public void run() {
            if (runing) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // The runnable reposts itself even while paused, so the chain ends only through
            // removeCallbacks in onPause or loadBanner.
            handler.postDelayed(slideRunnable, DURATION);
        }
    }
    /**
     * Fetches the current page and appends its items. A non-empty page then triggers loadNextData
     * to learn whether page+1 exists, and an empty page sets hasNext to false.
     */
    private void loadData() {
        addRequest(new GetJYHListRequest(page), new APIDelegate<JyhIndexBean>() {
            @Override
            public void onResponse(APIResponse<JyhIndexBean> response) {
                // Both indicators are stopped first because this callback ends either a refresh or
                // a load-more.
                listView.stopLoadMore();
                listView.stopRefresh();
                if (response != null && response.isSuccess() && response.getContentObject() != null) {
                    JyhIndexBean jyhIndexBean = response.getContentObject();
                    if (jyhIndexBean != null && jyhIndexBean.getJyhlist() != null) {
                        if (jyhIndexBean.getJyhlist().size() > 0) {
                            List<JyhItemBean> list = jyhIndexBean.getJyhlist();
                            data.addAll(list);
                            adapter.notifyDataSetChanged();
                            loadNextData();
                        } else {
                            hasNext=false;
                        }
                        // If the list is still empty after this response, the no-data view is
                        // shown and load-more and its footer are turned off.
                        if (data.isEmpty()) {
                            listView.showNoDataView();
                            listView.setPullLoadEnable(false);
                            listView.getMFooterView().hide();
                        } else {
                            listView.hideNoDataView();
                        }
                    }
                } else if (page > 1) {
                    // A failed load-more asks for the same page again next time.
                    page--;
                }
            }
        });
    }
    /**
     * Requests page+1 only to see whether it has items; those items are dropped. The result sets
     * hasNext and decides whether pull-load and the footer show. For example, after page 2 loads,
     * page 3 is probed; if it is empty, the next pull reaches onLoadMore, which only stops the
     * indicators.
     */
    private void loadNextData() {
     addRequest(new GetJYHListRequest(page+1), new APIDelegate<JyhIndexBean>() {
         @Override
         public void onResponse(APIResponse<JyhIndexBean> response) {
             listView.stopLoadMore();
             listView.stopRefresh();
             if (response != null && response.isSuccess() && response.getContentObject() != null) {
                 JyhIndexBean jyhIndexBean = response.getContentObject();
                 if (jyhIndexBean != null && jyhIndexBean.getJyhlist() != null) {
                     if (jyhIndexBean.getJyhlist().size() > 0) {
                         hasNext=true;
                         listView.setPullLoadEnable(true);
                         listView.getMFooterView().show();
                     } else {
                         hasNext=false;
                         listView.setPullLoadEnable(false);
                         listView.getMFooterView().hide();
                     }
                 }
             }
         }
     });
 }


    /**
     * Turns a time in seconds into a yyyy.MM.dd date in the device's default time zone. For
     * example, 1,500 becomes 1,500,000 ms before formatting. A new formatter is made on each call.
     */
    @SuppressLint("SimpleDateFormat")
        public synchronized static String getDateToString(long time) {
            Date d = new Date(time * 1000);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
            return sf.format(d);
        }

    /**
     * Clears the banner guard so loadBanner can run again after any failed request, then hands
     * over to the base handling.
     */
    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        isLoading = false;
        return super.onRequestFailed(response);
    }

    /**
     * Retries banners only when none ever loaded, because slideRunnable exists only after a
     * successful banner response.
     */
    @Override
    protected void onReload() {
        if (slideRunnable == null) {
            loadBanner();
        }
        super.onReload();
    }
    /**
     * Cancels the pending slide so the pager does not move while paused. onResume posts it again.
     */
    @Override
    public void onPause() {
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
        }
        super.onPause();
    }
}
