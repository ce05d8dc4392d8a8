/*
 * Shows one category of items as a paged, pull-to-refresh list with two items per row. loadData
 * sends the current page and category id, then regroups the returned beans into row maps keyed "0"
 * and "1". These rows are appended to the accumulated list, which is handed to appendData.
 * onRefresh and onLoadMore move the page counter before the base class reloads. bindView gives
 * each row an ItemViewHolder that fills the left and right cells and opens MsDetailActivity when a
 * cell is tapped. initListView must run before any load, because it creates the list, reads cid
 * and builds the image loader.
 */
package com.bradevan.juyouhui.activity.maisha.fenlei1;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseListFragment;
import com.bradevan.juyouhui.activity.maisha.MaishaPageFragmentJingXuan;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.SHMsListBean;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.content.GetMSIndexBeanContent;
import com.bradevan.juyouhui.net.api.request.GetMaiShaFenLeiRequest;
import com.bradevan.juyouhui.ui.listView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaishaPageFragment1 extends BaseListFragment<Map<String, SHMsListBean>> {
	
	/**
	 * 分类id
	 */
	private int cid; 
	
	/**
	 * Items per row; the row count in loadData and the map keys "0" to columns-1 come from it,
	 * while ItemViewHolder has views for only two cells.
	 */
	private int columns =2;
	/**
	 * One-based page number sent to the server; onLoadMore advances it and onRefresh resets it to
	 * 1.
	 */
	private int page = 1;
	
	
	private RequestQueue mRequestQueue;
	private ImageLoader imageLoader;
	
	private XListView xListView;
	/**
	 * Every row loaded since the last refresh, across all pages.
	 */
	private ArrayList<Map<String, SHMsListBean>> list;
	
	
	public MaishaPageFragment1() {
			super(R.layout.goods_list_item_layout_two);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_maisha_jingxuan;
	}
	
	
	@Override
	protected void initListView(ListView listView) {
		super.initListView(listView);
		xListView = (XListView)listView;
		list = new ArrayList<Map<String, SHMsListBean>>();
		// The fragment must be created with an arguments bundle; a missing "cid" key reads as 0.
		cid = getArguments().getInt("cid");
		mRequestQueue = Volley.newRequestQueue(getActivity());
		imageLoader = new ImageLoader(mRequestQueue,MyBitmapCache.getInstance());
	}
	
	/**
	 * True until a page-1 response has been accepted; together with page it decides which
	 * responses are used.
	 */
	private boolean first = true;
	@Override
	protected void loadData(int start, int end, final long timestamp){
		Map<String,String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("cid",cid+"");
		APICollectionRequest<GetMSIndexBeanContent> request = new GetMaiShaFenLeiRequest(params);
		request.setPageOptions(0, 0, end + 1);
		// The flag is true only while the adapter shows no rows.
		request.setAlwaysInformCache(getCount() == 0);
		addRequest(request, new APIDelegate<GetMSIndexBeanContent>() {
			@Override
			public void onResponse(APIResponse<GetMSIndexBeanContent> response) {
			
				xListView.stopRefresh();
				xListView.stopLoadMore();
				hideLoading();
				// A page-1 response is used only while first is still true, and later pages only
				// after that; once first is false, a repeated page-1 response is dropped until
				// onRefresh sets first back to true.
				if((first && page == 1) ||  (!first && page != 1)){
					if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getBeans() != null) {
						List<SHMsListBean> beans = new ArrayList<SHMsListBean>();
						SHMsListBean[] sHMsListBeans = response.getContentObject().getBeans();
						for (SHMsListBean bean : sHMsListBeans) {
							beans.add(bean);
						}
						// Rounds up, so a partial last row still counts: 5 beans in 2 columns give
						// 5/2 + 1 = 3 rows, the last holding only key "0".
						int rowCount = beans.size() % columns == 0 ? beans.size() / columns : beans.size() / columns + 1;
						for (int i = 0; i < rowCount; i++) {//添加几次表示要显示几行
							Map<String, SHMsListBean> map = new HashMap<String, SHMsListBean>();
							for (int j = 0; j < columns; j++) {
								// Index into the flat bean list: row 1, column 1 with 2 columns
								// gives 2*1+1 = 3.
								int position = columns * i + j;
								if (position < beans.size()) {
									SHMsListBean bean = beans.get(position);
									map.put(j + "", bean);
								}
							}
							list.add(map);
						}
						first = false;
						// Passes the whole accumulated list, not just this page's rows; appendData
						// resets the adapter to it, so no row shows twice.
						appendData(list.size() + 1, list, timestamp);
					}else{
						// A failed or empty response still goes to appendData, with no data.
						appendData(0, null, timestamp);
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Rows accumulate across pages in list, so a refresh must empty it before page 1 is
		// requested again, and accept that page's response as a first load.
		list.clear();
		page = 1;
		first = true;
		super.onRefresh();
	}

	@Override
	public void onDestroy() {
		// Stops the queue created in initListView so no further requests are sent or delivered
		// after the fragment is gone.
		mRequestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the base class loads, so loadData asks for the next page.
		page++;
		super.onLoadMore();
	}

	@Override
	public void bindView(Context context, View itemView, Map<String, SHMsListBean> itemData, int position) {
		// The holder is cached in the view's tag, so the @Res views are looked up once per
		// recycled item view.
		ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();
		if (itemViewHolder == null) {
			itemViewHolder = new ItemViewHolder(itemView, columns);
			itemView.setTag(itemViewHolder);
		}
		itemViewHolder.bindData(itemData);
	}
	private class ItemViewHolder extends AutomaticViewHolder implements View.OnClickListener {
		@Res(R.id.kuang)
		private RelativeLayout layout;
		@Res(R.id.img_url)
		private ImageView img_url;
		@Res(R.id.title)
		private TextView title;
		@Res(R.id.old_price)
		private TextView old_price;
		@Res(R.id.price)
		private TextView price;
		
		@Res(R.id.kuang_1)
		private RelativeLayout layout_1;
		@Res(R.id.img_url_1)
		private ImageView img_url_1;
		@Res(R.id.title_1)
		private TextView title_1;
		@Res(R.id.old_price_1)
		private TextView old_price_1;
		@Res(R.id.price_1)
		private TextView price_1;
		
		private int column;
		private Map<String, SHMsListBean> item;
		public ItemViewHolder(View root, int column) {
			super(root);
			this.column = column;
		}
		
		void bindData(final Map<String, SHMsListBean> item) {
			if(item != null){
				this.item = item;
				// A row with one bean (the last row of an odd count) hides the right cell;
				// INVISIBLE keeps its space, so the left cell stays at half width.
				if(item.size() < 2){
					layout_1.setVisibility(View.INVISIBLE);
				}else{
					layout_1.setVisibility(View.VISIBLE);
				}
				// With two-column rows the keys are "0" and "1", so step 0 fills the left cell and
				// step 1 the right one.
				for(int i = 0 ; i < item.size();i++){
					if(i == 0){
					 final SHMsListBean bean = item.get("0");
					 title.setText(Html.fromHtml("<font color=\"#ef7311\">【"+bean.getMname()+"】</font>"+bean.getTitle()));
					 // The struck-out old price shows getSaleprice and the current price shows
					 // getPrice.
					 old_price.setText("￥"+bean.getSaleprice());
					 price.setText("￥"+bean.getPrice());
					 ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(img_url, R.drawable.loadingif,R.drawable.empty);
					 // Requests the image scaled to at most 400 by 400, showing loadingif while it
					 // loads and empty if it fails.
					 imageLoader.get(bean.getImg_url(), imageListener, 400, 400,true);
					 layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),MsDetailActivity.class);
			        			// The id is passed as a string; the result comes back under
			        			// request code MAISHA_DETAIL.
			        			intent.putExtra("id", bean.getMid()+"");
			        			startActivityForResult(intent, MaishaPageFragmentJingXuan.MAISHA_DETAIL);
							}
						});
					}
					// The right cell is filled the same way from key "1".
					if(i == 1){
						  final SHMsListBean bean1 = item.get("1");
						 title_1.setText(Html.fromHtml("<font color=\"#ef7311\">【"+bean1.getMname()+"】</font>"+bean1.getTitle()));
						 old_price_1.setText("￥"+bean1.getSaleprice());
						 price_1.setText("￥"+bean1.getPrice());
						 ImageLoader.ImageListener imageListener1 = ImageLoader.getImageListener(img_url_1, R.drawable.loadingif,R.drawable.empty);
						 imageLoader.get(bean1.getImg_url(), imageListener1, 400, 400,true);
						 layout_1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),MsDetailActivity.class);
				        			intent.putExtra("id", bean1.getMid()+"");
				        			startActivityForResult(intent, MaishaPageFragmentJingXuan.MAISHA_DETAIL);
								}
							});
					}
				}
			}
		}
		@Override
		public void onClick(View view) {
		}
		
	}
}
