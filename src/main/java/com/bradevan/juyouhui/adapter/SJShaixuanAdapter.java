/*
 * Drives a two-level filter list whose group labels are picked from four localized strings by the
 * Integer in the group list, and whose child rows are SJShaixuanItem entries from the inner list
 * at the same position. A child shows a check mark only when its selected value is the string
 * "true". getData hands out the same nested lists the adapter draws, so callers change selections
 * there and then refresh the list. Header binding also fixes the label colour and background and
 * copies the expanded state of position 3 into isPriceScopeExpand.
 */
package com.bradevan.juyouhui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.model.SJShaixuanItem;

import java.util.ArrayList;
import java.util.List;

public class SJShaixuanAdapter extends BaseExpandableListAdapter {
	/**
	 * 全局对象引用
	 */
	private LayoutInflater mInflater;
	/**
	 * 多级列表的数据集合类型
	 */
	private ArrayList<ArrayList<SJShaixuanItem>> data;
	/**
	 * 多级列表的父级List
	 */
	private List<Integer> group;
	/**
	 * 类型
	 */
	private String TYPE;
	/**
	 * 卖家
	 */
	private String SELLER;
	/**
	 * 品牌
	 */
	private String BRAND;
	
	/**
	 * 价格
	 */
	private String PRICE;
	
	/**
	 * Kept for the resource lookups made on every header bind: the label colour and the row
	 * background.
	 */
	Context mContext;
	
	/**
	 * 标记價格選項是否展開
	 */
	public boolean isPriceScopeExpand = false;

	/**
	 * The nested list is stored by reference, so it is the same object getData later returns.
	 */
	public SJShaixuanAdapter(Context context, List<Integer> group,
			ArrayList<ArrayList<SJShaixuanItem>> productSelectData) {
		this.group = group;
		this.data = productSelectData;
		TYPE = context.getResources().getString(R.string.product_select_type);
		SELLER = context.getResources().getString(
				R.string.product_select_seller);
		BRAND = context.getResources().getString(R.string.product_select_brand);
		PRICE = context.getResources().getString(R.string.product_select_price_scope);
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		System.out.println("getChild:" + groupPosition + "  " + childPosition);
		return data.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	/**
	 * Returns the live list, not a copy: setting an item's selected value here and calling
	 * notifyDataSetChanged redraws its check mark.
	 */
	public ArrayList<ArrayList<SJShaixuanItem>> getData()
	{
		return data;
	}
	

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder;

		View itemView = convertView;

		if (itemView == null) {

			itemView = mInflater.inflate(R.layout.item_product_select_child,
					null);
			holder = new ChildViewHolder();
			holder.selectItem = (TextView) itemView
					.findViewById(R.id.product_select_selectItem);
			holder.selectChecked = (TextView) itemView
					.findViewById(R.id.product_select_selectChecked);
			itemView.setTag(holder);

		} else {

			holder = (ChildViewHolder) itemView.getTag();
		}

		bindChildView(holder, groupPosition, childPosition);
		return itemView;
	}

	/**
	 * 绑定View，并填充数据
	 * 
	 * @param holder
	 * @param groupPosition
	 * @param childPosition
	 */
	private void bindChildView(ChildViewHolder holder, int groupPosition,
			int childPosition) {
		
		SJShaixuanItem item=data.get(groupPosition).get(childPosition);

		holder.selectItem.setText(item.getNameString() == null ? "" : item.getNameString());
		
		// Comparing with "true".equals avoids a null check: null, "false" or any other text such
		// as "TRUE" hides the mark.
		holder.selectChecked.setVisibility("true".equals(item.getSelected())?View.VISIBLE:View.GONE);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// A null inner list counts as zero children, so the group header still shows.
		return data.get(groupPosition)==null?0 : data.get(groupPosition).size();
			
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * The NewApi suppression covers View.setBackground, which is called below on every header
	 * bind.
	 */
	@Override
	@SuppressLint("NewApi")
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder holder;

		View itemView = convertView;
		if (itemView == null) {

			itemView = mInflater.inflate(R.layout.item_product_select_group,
					null);
			holder = new GroupViewHolder();
			holder.groupName = (TextView) itemView
					.findViewById(R.id.product_select_groupName);
			holder.groupImg = (ImageView) itemView
					.findViewById(R.id.product_select_groupImg);
			itemView.setTag(holder);
		} else {

			holder = (GroupViewHolder) itemView.getTag();
		}

		bindGroupView(holder, groupPosition, isExpanded);

		// The flag changes only when the header at position 3 is drawn, so it holds that header's
		// state from its last bind.
		if (groupPosition == 3) {
			isPriceScopeExpand = isExpanded;
		}
		
		// The background is reset on each bind, so recycled headers always show the same drawable.
		itemView.setBackground(mContext.getResources().getDrawable(R.drawable.whitebg));
		return itemView;
	}

	/**
	 * 绑定GroupView并填充数据
	 * 
	 * @param holder
	 * @param groupPosition
	 * @param isExpanded
	 */
	private void bindGroupView(GroupViewHolder holder, int groupPosition,
			boolean isExpanded) {

		// The label comes from the stored value, not the position; a value outside 0 to 3 leaves
		// the recycled header's earlier text, while the colour is set every time.
		Integer index = (Integer) getGroup(groupPosition);

		holder.groupName.setTextColor(mContext.getResources().getColor(R.color.search_orange));
		switch (index) {

		case 0:
			holder.groupName.setText(TYPE);
			break;

		case 1:
			holder.groupName.setText(SELLER);
			break;

		case 2:
			holder.groupName.setText(BRAND);
			break;
			
		case 3:
			holder.groupName.setText(PRICE);
			break;
			
		}

		if (isExpanded) {

			holder.groupImg.setImageResource(R.drawable.arrow_up);
		} else {

			holder.groupImg.setImageResource(R.drawable.arrow_down);
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, including those under position 3.
		return true;
	}

	/**
	 * GroupView的ViewHodler
	 * 
	 */
	private static class GroupViewHolder {

		TextView groupName;
		ImageView groupImg;
	}

	/**
	 * ChildView的ViewHolder
	 * 
	 */
	private static class ChildViewHolder {

		TextView selectItem;
		TextView selectChecked;
	}
}
