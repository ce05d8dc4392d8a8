/*
 * Lists search history entries, each a map whose "item" value is the text shown; an entry whose
 * item is "clear_history_item" is drawn with a separate layout and a fixed clear-history label. On
 * rows whose layout contains the delete image, tapping it removes the entry from the list, asks
 * DatabaseManager to delete the same key, and refreshes the list.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.store.DatabaseManager;

import java.util.List;
import java.util.Map;

/**
 * 搜索历史列表适配器
 * 
 */
public class SearchListAdapter extends BaseAdapter {

	/**
	 * 全局对象引用
	 */
	private LayoutInflater mInflater;
	/**
	 * 列表数据集合类型
	 */
	private List<? extends Map<String, ?>> data;
	/**
	 * 清除历史记录
	 */
	private String CLEAR_SEARCH_HISTORY;

	/**
	 * Built from the same context in the constructor and used only by the delete handlers.
	 */
	private DatabaseManager databaseManager;
	private Context mContext;

	public SearchListAdapter(Context context, List<? extends Map<String, ?>> data) {
		this.data = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CLEAR_SEARCH_HISTORY = "清除历史记录";
		mContext = context;
		databaseManager = new DatabaseManager(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The key must be present in the map, because its value's toString is returned directly.
	 */
	public String get(int position, Object key) {
		@SuppressWarnings("unchecked")
		Map<String, ?> map = (Map<String, ?>) getItem(position);
		return map.get(key).toString();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView;
		// convertView is never reused, because rows switch between two layouts; each call inflates
		// a fresh row.
		final String key = data.get(position).get("item").toString();

		if (!key.equals("clear_history_item")) {
			itemView = mInflater.inflate(R.layout.product_search_list_item,
					null);
			TextView searchKeyItem = (TextView) itemView
					.findViewById(R.id.product_search_list_searchItem);
			searchKeyItem.setText(key);
		} else {
			itemView = mInflater.inflate(
					R.layout.product_search_list_clear_history_item, null);
			TextView clearHistoryItem = (TextView) itemView
					.findViewById(R.id.product_search_searchHistoryItem);
			clearHistoryItem.setTextSize(15.0F);
			clearHistoryItem.setText(CLEAR_SEARCH_HISTORY);
		}
		// The position is stored as the row's tag, so code that gets the row back can find its
		// entry.
		itemView.setTag(position);

		ImageView imageView = (ImageView) itemView
				.findViewById(R.id.product_search_list_image);
		// The clear-history layout may have no such image, so the handler is attached only when
		// findViewById finds it.
		if(imageView != null){
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position and key are captured when the row is bound; notifyDataSetChanged
					// rebinds the rows, so later clicks use the shifted positions.
					data.remove(position);
					databaseManager.deleteSearchHistory(key, "1");
					SearchListAdapter.this.notifyDataSetChanged();
				}
			});
		}
		return itemView;
	}
}
