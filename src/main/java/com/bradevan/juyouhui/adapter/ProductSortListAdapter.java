/*
 * Shows a fixed three-row sort menu whose rows are the codes 0, 1 and 2, each drawn with its own
 * localized label and a check mark on the row whose code equals the public selectedItem. Callers
 * change selectedItem and refresh the list to move the mark; rows are reused through a holder kept
 * in the view tag.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevan.juyouhui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品排序适配器
 * 
 */
public class ProductSortListAdapter extends BaseAdapter {

	/**
	 * 全局对象引用
	 */
	private LayoutInflater mInflater;
	/**
	 * 排序列表集合类型
	 */
	private List<Integer> data;
	/**
	 * 当前被选定项
	 */
	public int selectedItem = 0;
	/**
	 * 默认
	 */
	private String DEFAUT;
	/**
	 * 价钱从低到高
	 */
	private String PRICE_ASC;
	/**
	 * 价钱从高到低
	 */
	private String PRICE_DESC;

	public ProductSortListAdapter(Context context) {

		// The order added here is the row order, and each value is also the code compared against
		// selectedItem.
		data = new ArrayList<Integer>();
		data.add(0);
		data.add(1);
		data.add(2);
		DEFAUT = context.getResources().getString(R.string.product_sort_default);
		PRICE_ASC = context.getResources().getString(R.string.product_sort_price_asc);
		PRICE_DESC = context.getResources().getString(R.string.product_sort_price_desc);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		View itemView = convertView;
		if (itemView == null) {

			itemView = mInflater.inflate(R.layout.product_sort_list_item, null);
			holder = new ViewHolder();
			holder.sortItem = (TextView) itemView
					.findViewById(R.id.product_sort_sortItem);
			holder.sortChecked = (TextView) itemView
					.findViewById(R.id.product_sort_sortChecked);
			itemView.setTag(holder);
		} else {

			holder = (ViewHolder) itemView.getTag();
		}

		bindView(holder, data.get(position));
		return itemView;
	}

	/**
	 * 绑定View并填充数据
	 * 
	 * @param holder
	 * @param item
	 *            每个View/行所对应的数据项
	 */
	private void bindView(ViewHolder holder, Integer item) {

		// A code outside 0 to 2 would leave the recycled row's earlier text, but the constructor
		// adds only these three.
		switch (item) {

		case 0:
			holder.sortItem.setText(DEFAUT);
			break;

		case 1:
			holder.sortItem.setText(PRICE_ASC);
			break;

		case 2:
			holder.sortItem.setText(PRICE_DESC);
			break;
		}

		// The Integer item is unboxed, so this compares values: with selectedItem 2 only the third
		// row shows the mark; INVISIBLE keeps the mark's space so every label lines up.
		if (selectedItem == item) {

			holder.sortChecked.setVisibility(View.VISIBLE);
		} else {

			holder.sortChecked.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 排序列表的ViewHolder
	 * 
	 */
	private static class ViewHolder {
		TextView sortItem;
		TextView sortChecked;
	}
}
