/*
 * Two-level category browser. init requests the first-level categories, fills the ListView and
 * loads the second level of the first entry. Tapping a first-level row marks it selected and calls
 * loadDataForGridView, which requests that category's children by its id and shows them in a
 * three-column grid. Tapping a grid cell opens ProductMainActivity with the child's name under
 * "key". The field list is filled by the first-level response and read by loadDataForGridView on
 * every row tap.
 */
package com.bradevan.juyouhui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.activity.soujia.ProductMainActivity;
import com.bradevan.juyouhui.adapter.ClassifyGridAdapter;
import com.bradevan.juyouhui.adapter.ClassifyListAdapter;
import com.bradevan.juyouhui.common.viewholder.Res;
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

public class ProductClassifyFragment extends BaseFragment {

	@Res(R.id.classify_listView)
	private ListView listView; //分类的一级List

	private ClassifyListAdapter listAdapter; 

	@Res(R.id.classify_gridView)
	private GridView gridView; //分类的二级GridView

	private List<ClassifyBeans> list;
    
	@Override
	protected int getContentViewId() {
		
		return R.layout.fragment_product_classify;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// The list is created before the request so that loadDataForGridView reads the same list
		// the response callback fills.
		list=new ArrayList<ClassifyBeans>();
		APICollectionRequest<GetClassifyBeansContent> request = new GetHomeClassifyBeansRequest();
		addRequest(request, new APIDelegate<GetClassifyBeansContent>() {

			@Override
			public void onResponse(APIResponse<GetClassifyBeansContent> response) {
				// A failed response, a missing body or missing cates all return without setting an
				// adapter, so the list view stays empty.
				if (response == null || !response.isSuccess()) {
					return;
				}
				if (response.getContentObject() == null) {
					return;
				}
				if (response.getContentObject().getCates() == null) {
					return;
				}
				for (ClassifyBeans cate:response.getContentObject().getCates()){
					list.add(cate);
				}
				listAdapter=new ClassifyListAdapter(getActivity(),list);
				listView.setAdapter(listAdapter);
				// loadDataForGridView reads list.get(index), so the grid is primed only when at
				// least one category arrived.
				if (!list.isEmpty()) {
					loadDataForGridView(0);
				}
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The selection is set and the adapter notified before loading, so the highlight
				// moves at once while the grid waits for its response.
				listAdapter.setSelectedItem(position);
				listAdapter.notifyDataSetChanged();
				loadDataForGridView(position);
			}
		});
		listView.setSelection(0);
	}
	/**
	 * index must lie within list. Each call replaces the grid's adapter and click listener, so
	 * whichever response arrives last decides what the grid shows.
	 */
	public void loadDataForGridView(int index){
		final ClassifyBeans classify=list.get(index);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("fid", classify.getId());
		APICollectionRequest<GetClassifyBeanContent> request = new GetHomeClassifyBeanRequest(params);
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


				// This local list shadows the field, and the grid listener captures it, so a
				// tapped position maps to this response's children.
				final ArrayList<ClassifyBean> list=response.getContentObject().getCates();
				ClassifyGridAdapter classifyGridAdapter=new ClassifyGridAdapter(getActivity(), list);
				gridView.setAdapter(classifyGridAdapter);
				gridView.setNumColumns(3);			
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {					
						final ClassifyBean bean=list.get(position);
						Intent intent=new Intent(ProductClassifyFragment.this.getActivity(),
								ProductMainActivity.class);
						intent.putExtra("key",bean.getName());
						startActivity(intent);
					}
				});
				

			}

		});
	}

}
