/*
 * Shows a list of SkimHistory records with thumbnail, name, price and mall text, plus a check box
 * on each row that is visible only while bianjiFlag is set. A box's checked state comes from
 * whether the record's goods id is in mySelectedList, not from the CheckBox itself, so recycled
 * rows show the right state. Callers hand in or read that id list through setIsSelected and
 * getSelectedList and switch bianjiFlag with setBianjiFlag, which refreshes the rows. Thumbnails
 * are fetched through ImageDownLoader, and close passes on to the loader's close.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.img.ImageDownLoader;
import com.bradevan.juyouhui.model.SkimHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表适配器
 * 
 */
public class SkimHistoryListAdapter extends BaseAdapter {

	/**
	 * The holder and its item_cb are public, so code outside the adapter can reach a row's check
	 * box through the row's tag.
	 */
	public class ViewHolder {
		// 我的收藏界面
		ImageView skimHistoryImg;
		TextView skimHistoryPrice;
		TextView skimHistoryName;
		TextView skimHistoryMall;
		public CheckBox item_cb;
	}

	/**
	 * 适配器加载对象
	 */
	private LayoutInflater mInflater;
	/**
	 * 商品列表集合
	 */
	private List<SkimHistory> data;
	/**
	 * 商家数目字样
	 */
	private String mallNumberStr="";
	
	/**
	 * Holds goods ids compared with equals in getView; setIsSelected replaces this list with the
	 * caller's own object instead of copying it.
	 */
	private List<String> mySelectedList = new ArrayList<String>();//存选中的item
	
	private boolean bianjiFlag=false;//编辑按钮标识
	
	/**
	 * 图片显示工具
	 */
	private ImageDownLoader imageLoader;
	private int width;
	private int height;

	public SkimHistoryListAdapter(Context context,
			List<SkimHistory> data) {
		this.data = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageDownLoader(context.getApplicationContext(), true, 100, 100, 2);
		mallNumberStr=context.getResources().getString(R.string.mall_number);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 100 density-independent pixels converted to pixels and truncated, e.g. density 1.5 gives
		// 150 and 2.0 gives 200; both values feed the image URL below.
		width=(int) (100*dm.density);
		height=(int) (100*dm.density);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SkimHistory getItem(int position) {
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

			itemView = mInflater.inflate(R.layout.item_my_favorite_list, null);
			holder = new ViewHolder();
			holder.skimHistoryImg = (ImageView) itemView
					.findViewById(R.id.iv_favorite_item);
			holder.skimHistoryPrice = (TextView) itemView
					.findViewById(R.id.tv_favorite_price);
			holder.skimHistoryName = (TextView) itemView
					.findViewById(R.id.tv_favorite_name);
			holder.skimHistoryMall = (TextView) itemView
					.findViewById(R.id.tv_favorite_mall);
			holder.item_cb = (CheckBox) itemView
					.findViewById(R.id.item_cb);
			itemView.setTag(holder);
		} else {

			holder = (ViewHolder) itemView.getTag();
		}

		SkimHistory item = data.get(position);
		// The checked state is set on every bind, because a recycled row otherwise keeps the box
		// state of the record it showed before.
		if(mySelectedList.contains(item.getGoodsid())){
			holder.item_cb.setChecked(true);//按选中列表设置CheckBox的勾选状态
		}else{
			holder.item_cb.setChecked(false);
		}
		bindView(holder, item);
		return itemView;
	}

	/**
	 * 绑定View并填充数据
	 * 
	 * @param holder
	 * @param item
	 */
	private void bindView(ViewHolder holder, SkimHistory item) {
		String skimHistoryName = item.getName();
		// Names longer than 50 characters are cut to the first 50 plus "...", so a 60-character
		// name shows as 53 characters.
		if (skimHistoryName != null && skimHistoryName.length() > 50) {
			skimHistoryName = skimHistoryName.substring(0, 50) + "...";
		}
		holder.skimHistoryName.setText(skimHistoryName == null ? ""
				: skimHistoryName);
		String skimHistoryPrice = item.getSaleprice();
		holder.skimHistoryPrice
				.setText(skimHistoryPrice == null ? "" : skimHistoryPrice);
		
		// Visibility is rebound on each call, so setBianjiFlag's refresh shows or hides every
		// visible box at once.
		if(bianjiFlag){
			holder.item_cb.setVisibility(View.VISIBLE);
		}else{
			holder.item_cb.setVisibility(View.GONE);
		}
		String mallCount = item.getMallCount();
		// A null or "0" mall count shows the mall name; any other count leaves the field empty.
		if (mallCount != null && !"0".equals(mallCount)) {
			holder.skimHistoryMall.setText("");
		} else {
			String skimHistoryMall = item.getMallname();
			holder.skimHistoryMall
					.setText(skimHistoryMall == null ? "" : skimHistoryMall);
		}

		holder.skimHistoryImg.setDrawingCacheEnabled(true);
		// Each ".jpg" in the cover path is replaced with the pixel size inserted, e.g. at density
		// 2 "a.jpg" becomes "a.200x200.jpg"; a cover without ".jpg" is used unchanged, and a null
		// cover leaves the image the recycled view already had.
		if (item.getCover() != null) {
			String imageUrl = item.getCover().replace(".jpg",
					"." + width + "x" + height
							+ ".jpg");
			
			imageLoader.displayImage(imageUrl, holder.skimHistoryImg);
		}
	}

	/**
	 * Only the reference is stored and nothing is redrawn here, so callers call
	 * notifyDataSetChanged to show the new check states.
	 */
	public void setIsSelected(List<String> myselectList) {
		mySelectedList = myselectList; 
	}  
	
	public List<String> getSelectedList(){
		return mySelectedList;
	}
	
	/**
	 * Refreshing here rebinds every visible row, so the check boxes appear or hide at once.
	 */
	public void setBianjiFlag(boolean flag){
		this.bianjiFlag = flag;
		this.notifyDataSetChanged();
	}
	
	public boolean getBianjiFlag(){
		return bianjiFlag;
	}
	
	public void close() {
		imageLoader.close();
	}
}
