/*
 * Drives a two-level filter list in which each group row's label is picked from five localized
 * strings by the Integer stored in the group list, and each group's child rows come from the inner
 * list at the same position in data. Group and child rows are inflated once and then reused
 * through small holder objects kept in the view tag, so each bind step rewrites every field it
 * shows. Group position 3 is handled apart from the rest: getChild returns null for it, its
 * children are not selectable, and drawing its header copies its expanded state into
 * isPriceScopeExpand for callers to read.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.model.ProductSelectItem;

import java.util.List;

/**
 * 产品过滤属性适配器
 * 
 */
public class ProductSelectAdapter extends BaseExpandableListAdapter {
	/**
	 * 全局对象引用
	 */
	private LayoutInflater mInflater;
	/**
	 * 多级列表的数据集合类型
	 */
	private List<? extends List<ProductSelectItem>> data;
	/**
	 * 多级列表的父级List
	 */
	private List<Integer> group;
	/**
	 * 类型
	 */
	private String TYPE;
	/**
	 * 属性
	 */
	private String ATTRIBUTE;
	/**
	 * 卖家
	 */
	private String SELLER;
	/**
	 * 价格
	 */
	private String PRICE_SCOPE;
	/**
	 * 品牌
	 */
	private String BRAND;
	/**
	 * 标记價格選項是否展開
	 */
	public boolean isPriceScopeExpand = false;

	/**
	 * Both lists are stored by reference and indexed by the same position, so data needs an inner
	 * list (or null) for every entry in group, and later changes by the caller show after
	 * notifyDataSetChanged.
	 */
	public ProductSelectAdapter(Context context, List<Integer> group,
			List<? extends List<ProductSelectItem>> data) {
		this.group = group;
		this.data = data;
		// Labels are resolved once here, so they follow the resources in effect when the adapter
		// is built.
		TYPE = context.getResources().getString(R.string.product_select_type);
		ATTRIBUTE = context.getResources().getString(
				R.string.product_select_attribute);
		SELLER = context.getResources().getString(
				R.string.product_select_seller);
		PRICE_SCOPE = context.getResources().getString(
				R.string.product_select_price_scope);
		BRAND = context.getResources().getString(R.string.product_select_brand);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		System.out.println("getChild:" + groupPosition + "  " + childPosition);
		// Group 3 answers null here instead of reading data, although bindChildView still reads
		// data for any child row the list asks it to draw.
		if (groupPosition == 3)
			return null;
		return data.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the child positions, so they repeat across groups and a child that
		// moves within its group takes a new id.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder;

		View itemView = convertView;

		// A recycled row already carries its holder in the tag, so findViewById runs only when a
		// row is first inflated.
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

		ProductSelectItem item = data.get(groupPosition)
				.get(childPosition);

		// A null name shows as empty text; the check mark is GONE rather than hidden so an
		// unselected row takes no space for it.
		holder.selectItem.setText(item.getName() == null ? "" : item.getName());
		holder.selectChecked.setVisibility(item.isSelected() ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null inner list counts as zero children, so a group with no options still shows its
		// header.
		return data.get(groupPosition) == null ? 0 : data.get(groupPosition)
				.size();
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

	@Override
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
		
		// The flag changes only when the header of group 3 is drawn, so it holds the expanded
		// state from that header's last bind.
		if(groupPosition == 3)
		{
			isPriceScopeExpand = isExpanded;
		}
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

		// The label comes from the value stored in group, not the position; for example group [0,
		// 3] shows the type label then the price label, and a value outside 0 to 4 leaves whatever
		// text the recycled view had.
		Integer index = (Integer) getGroup(groupPosition);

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
			holder.groupName.setText(PRICE_SCOPE);
			break;

		case 4:
			holder.groupName.setText(ATTRIBUTE);
			break;
		}

		// The arrow follows isExpanded on every bind, so a recycled header never keeps the arrow
		// of another group.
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
		// Rows under group 3 cannot be selected, so only the other groups take child clicks.
		if (groupPosition == 3)
			return false;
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
