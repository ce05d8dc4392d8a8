/*
 * Feeds an ExpandableListView of filter choices. The group list holds integer indices that pick
 * each heading, and the nested data list holds the selectable items for each group. Group and
 * child rows are inflated once and reused through view holders kept in each row's tag. The bind
 * methods then copy the heading, arrow direction, item name and check mark into those views.
 * Selection state lives in the items themselves, and getData hands out the same nested list the
 * binders read.
 */
package com.bradevan.juyouhui.activity.home.juyouhui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevan.juyouhui.R;

import java.util.ArrayList;
import java.util.List;

public class ShaixuanAdapter extends BaseExpandableListAdapter {
    public boolean isPriceScopeExpand = false;
    Context mContext;
    /**
     * Heading strings for group indices 0 and 1. They are read from resources once, in the
     * constructor, so binding a group row needs no lookup.
     */
    private String TYPE;
    private String SELLER;

    /**
     * 分组标题
     */
    private List<Integer> group;

    /**
     * 分组数据
     */
    private ArrayList<ArrayList<ShaixuanItem>> data;

    private LayoutInflater mInflater;

    public ShaixuanAdapter(Context context, List<Integer> group,
                           ArrayList<ArrayList<ShaixuanItem>> productSelectData) {

        this.group = group;
        this.data = productSelectData;

        TYPE = context.getResources().getString(R.string.product_select_type);
        SELLER = context.getResources().getString(R.string.product_select_seller);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    // 取得指定分组的子元素
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        System.out.println("getChild:" + groupPosition + "  " + childPosition);
        return data.get(groupPosition).get(childPosition);
    }

    // 取得指定分组的子元素ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is just its position inside its group, so the same id repeats across groups.
        return childPosition;
    }

    /**
     * Returns the same nested list the adapter binds from, not a copy, so selection changes made
     * through it show up on the next bind.
     */
    public ArrayList<ArrayList<ShaixuanItem>> getData() {
        return data;
    }

    /**
     * 分组下的选项内容
     *
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // 为每一个子项加载布局
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.product_select_child, null);
            holder = new ChildViewHolder();
            holder.selectItem = (TextView) convertView
                    .findViewById(R.id.product_select_selectItem);
            holder.selectChecked = (TextView) convertView
                    .findViewById(R.id.product_select_selectChecked);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        bindChildView(holder, groupPosition, childPosition);
        return convertView;
    }

    /**
     * Each child must be a MallBean or a CateBean, because anything that is not a MallBean is cast
     * to CateBean. A null name is shown as an empty string.
     */
    private void bindChildView(ChildViewHolder holder, int groupPosition,
                               int childPosition) {
        ShaixuanItem item = data.get(groupPosition).get(childPosition);
        if (item instanceof MallBean) {
            holder.selectItem.setText(((MallBean) item).getMname() == null ? "" : ((MallBean) item).getMname());
        } else {
            holder.selectItem.setText(((CateBean) item).getCname() == null ? "" : ((CateBean) item).getCname());
        }
        // Only the exact string "true" shows the check mark. Null or any other value hides it with
        // GONE, so it takes no space.
        holder.selectChecked.setVisibility("true".equals(item.getSelected()) ? View.VISIBLE
                : View.GONE);
    }

    private static class ChildViewHolder {
        TextView selectItem;
        TextView selectChecked;
    }

    // 取得指定分组的子元素数量
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list for a group counts as zero children, so that group expands to nothing.
        return data.get(groupPosition) == null ? 0 : data.get(groupPosition)
                .size();
    }

    // 取得指定分组的数据对象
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
     * 加载分组标题
     *
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (null == convertView) {
            convertView = mInflater
                    .inflate(R.layout.product_select_group, null);

            holder = new GroupViewHolder();
            holder.groupName = (TextView) convertView
                    .findViewById(R.id.product_select_groupName);
            holder.groupImg = (ImageView) convertView
                    .findViewById(R.id.product_select_groupImg);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        bindGroupView(holder, groupPosition, isExpanded);

        return convertView;
    }

    private void bindGroupView(GroupViewHolder holder, int groupPosition,
                               boolean isExpanded) {
        // Group entries are boxed Integers. The value, not the position, chooses the heading, so
        // groups can be listed in any order.
        int index = (Integer) getGroup(groupPosition);
        holder.groupName.setTextColor(mContext.getResources().getColor(R.color.search_orange));

        // Only indices 0 and 1 set a label. For any other value the text view keeps what it held
        // before.
        switch (index) {
            // 宝贝类型
            case 0:
                holder.groupName.setText(TYPE);
                break;

            case 1:
                holder.groupName.setText(SELLER);
                break;
        }
        // The arrow follows the isExpanded flag the list passes on each bind, so it flips when the
        // group opens or closes.
        if (isExpanded) {
            holder.groupImg.setImageResource(R.drawable.arrow_up);
        } else {
            holder.groupImg.setImageResource(R.drawable.arrow_down);
        }
    }

    private static class GroupViewHolder {
        TextView groupName;
        ImageView groupImg;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

}
