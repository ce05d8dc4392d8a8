/*
 * Lists first-level categories, each row showing its name and a strip of its second-level children
 * with images. loadData requests the first level. On success it replaces list, posts message 0 to
 * the handler and hands the rows to appendData. The handler then sends one child request per
 * category; each response stores the children on its category and notifies the adapter, so the
 * rows rebind with their strips. The fragment owns a Volley queue created in initListView and
 * stopped in onDestroy, which feeds an ImageLoader over the shared MyBitmapCache.
 */
package com.bradevan.juyouhui.activity.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseListFragment;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.ClassifyBean;
import com.bradevan.juyouhui.model.ClassifyBeans;
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.content.GetClassifyBeanContent;
import com.bradevan.juyouhui.net.api.content.GetClassifyBeansContent;
import com.bradevan.juyouhui.net.api.request.GetHomeClassifyBeanRequest;
import com.bradevan.juyouhui.net.api.request.GetHomeClassifyBeansRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductClassifyListFragment extends
		BaseListFragment<ClassifyBeans> {
	
	private List<ClassifyBeans> list;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	
	// 一级分类加载完成后，逐个请求其二级分类
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					// sendMessage queues this loop instead of running it inline, so when it is
					// posted from the looper's own thread it runs only after appendData in the
					// posting callback.
					for (int i=0;i<list.size();i++){
						final ClassifyBeans beans=list.get(i);
						Map<String,String> params=new HashMap<String,String>();
						// Each child request is keyed by its parent's id under "fid"; the requests
						// are all sent in this loop, and their answers may arrive in any order.
						params.put("fid",beans.getId());
						APICollectionRequest<GetClassifyBeanContent> request=new GetHomeClassifyBeanRequest(params);
						addRequest(request, new APIDelegate<GetClassifyBeanContent>() {
							@Override
							public void onResponse(APIResponse<GetClassifyBeanContent> response) {
								if (response == null || !response.isSuccess()) {
									return;
								}
								if (response.getContentObject() == null) {
									return;
								}
								if (response.getContentObject().getCates() == null) {
									return;
								}
								final ArrayList<ClassifyBean> list=response.getContentObject().getCates();
								// beans is the category captured for this request, so each answer
								// lands on its own row whatever the order; bindData reads it back
								// through getList.
								beans.setList(list);
								getAdapter().notifyDataSetChanged();
							}

						});
					}
					break;
				default:
					break;
			}
		}
	};

	public ProductClassifyListFragment() {
		super(R.layout.item_product_classify_list);
	}

	@Override
	protected void initListView(ListView list) {
		super.initListView(list);
		// The queue lives as long as the fragment; onDestroy stops it so that no further image
		// requests are dispatched.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		mImageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());
	}

	@Override
	public void onDestroy() {
		mRequestQueue.stop();
		super.onDestroy();
	}

	/**
	 * @SuppressWarnings("unchecked")令编译器忽略对指定类型的警告
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void loadData(int start, final int end, final long timestamp) {

		APICollectionRequest<GetClassifyBeansContent> request = new GetHomeClassifyBeansRequest();
		request.setPageOptions(0, 0, end + 1);
		request.setAlwaysInformCache(getCount() == 0);
		addRequest(request, new APIDelegate<GetClassifyBeansContent>() {

			@Override
			public void onResponse(APIResponse<GetClassifyBeansContent> response) {
				if (response == null || !response.isSuccess()) {
					// Any failure passes zero rows and null to appendData with the same timestamp,
					// so the base class still learns that this load finished.
					appendData(0, null, timestamp);
				}else if (response.getContentObject() == null) {
					appendData(0, null, timestamp);
				}else if (response.getContentObject().getCates() == null) {
					appendData(0, null, timestamp);
				} else {
					// Each success builds a fresh list, which replaces the one the handler
					// iterates instead of appending to it.
					list=new ArrayList<ClassifyBeans>();
					for (ClassifyBeans cate:response.getContentObject().getCates()){
						list.add(cate);
					}
					
					Message message=new Message();
					message.what=0;
					message.arg1=(int) timestamp;
					handler.sendMessage(message);
					appendData(list.size(), list, timestamp);
				}
			}

		});

	}
	@SuppressWarnings("unused")
	@Override
	public void bindView(Context context, View view, ClassifyBeans item,
			int position) {
		// The holder is kept on the view's tag, so a recycled row skips the @Res lookup.
		ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
		if (itemViewHolder == null) {
			itemViewHolder = new ItemViewHolder(view);
			view.setTag(itemViewHolder);

		}

		itemViewHolder.bindData(item);

	}
	

	private class ItemViewHolder extends AutomaticViewHolder implements
			View.OnClickListener {

		private ClassifyBeans item;
        
		@Res(R.id.item_product_classify_list_second_cate_layout)
		private LinearLayout layout;
		
		@Res(R.id.item_product_classify_list_first_cate_name)
		private TextView nameTV;

		public ItemViewHolder(View itemView) {
			super(itemView);
			root.setOnClickListener(this);
		}

		void bindData(ClassifyBeans item) {

			if (item != null) {
				this.item = item;
				List<ClassifyBean> list=item.getList();
				// A recycled row still holds the strip of its previous category, so the strip is
				// cleared before this category's children are added.
				layout.removeAllViews();
				for (int i=0;i<list.size();i++){
					ClassifyBean bean=list.get(i);
					// Inflating with a null parent drops the layout parameters of the item's root
					// element, and addView then applies the LinearLayout's defaults.
					View convertView=LayoutInflater.from(getActivity()).inflate(R.layout.horizontal_list_item, null);
					ImageView mImage = (ImageView) convertView
							.findViewById(R.id.img_list_item);
					TextView mTitle = (TextView) convertView
							.findViewById(R.id.text_list_item);
					mTitle.setText(bean.getName());
					ImageLoader.ImageListener mImageListener = ImageLoader.getImageListener(mImage,
							R.drawable.loadingif, R.drawable.empty);
					mImageLoader.get(bean.getImg_url(), mImageListener, 400, 400,true);
					 layout.addView(convertView);
				}
				nameTV.setText(item.getName());
			}
		}

		@Override
		public void onClick(View v) {
			if (v == root) {
			}

		}

	}

}
