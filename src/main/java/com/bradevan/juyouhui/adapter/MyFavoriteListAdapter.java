/*
 * Lists a user's favorite goods, binding name, price, mall and image into recycled rows. An edit
 * mode, toggled by setBianjiFlag, shows a checkbox on each row. A row is checked when its goods id
 * is in the selected list that the caller shares through setIsSelected and getSelectedList. Images
 * load through the shared bitmap cache and a request queue this adapter creates for itself, which
 * stopRequestQueue ends.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.img.RowImageListener;
import com.bradevan.juyouhui.model.SearchGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteListAdapter extends BaseAdapter  {

	/**
	 * Goods ids of checked rows; the caller may swap in its own list, which is then read live on
	 * each bind.
	 */
	private List<String> mySelectedList = new ArrayList<String>();
	/**
	 * True while in edit mode; rows show their checkbox only then.
	 */
	private boolean bianjiFlag = false;
	private LayoutInflater mInflater;
	private List<SearchGoodsBean> data;
	private String mallNumberStr = "";
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;


	public class ViewHolder {
		public ImageView favImg;
		public TextView favName;
		public TextView favPrice;
		public TextView favMall;
		public CheckBox item_cb;
	}

	public MyFavoriteListAdapter(Context context, List<SearchGoodsBean> data) {
		this.data = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(requestQueue, MyBitmapCache.getInstance());
		mallNumberStr = context.getResources().getString(R.string.mall_number);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SearchGoodsBean getItem(int position) {
		return data.get(position) ;
	}

	public void appendToList(List<SearchGoodsBean> morelist) {
		// A null batch adds nothing but still refreshes the list.
		if (morelist != null) {
			data.addAll(morelist);
		}

		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_favorite_list,null);
            holder = new ViewHolder();
            holder.favImg = (ImageView) convertView.findViewById(R.id.iv_favorite_item);
            holder.favPrice = (TextView) convertView.findViewById(R.id.tv_favorite_price);
            holder.favName = (TextView) convertView.findViewById(R.id.tv_favorite_name);
            holder.favMall = (TextView) convertView.findViewById(R.id.tv_favorite_mall);
            holder.item_cb = (CheckBox) convertView.findViewById(R.id.item_cb);

            convertView.setTag(holder);

		} else {
            holder = (ViewHolder) convertView.getTag();
		}
        SearchGoodsBean item = data.get(position);
		// Checked state is set in both branches because a recycled row keeps the state of the item
		// it last showed.
		if (mySelectedList.contains(item.getGoods_id())) {
			holder.item_cb.setChecked(true);
		} else {
			holder.item_cb.setChecked(false);
		}

        bindView(holder, item);
		return convertView;
	}

	private void bindView(ViewHolder holder, SearchGoodsBean item) {

	    String favName=item.getName();
	    // Names over 50 characters are cut: a 60-character name becomes its first 50 plus three
	    // dots, 53 in all.
	    if(favName!=null && favName.length()>50){
	    	favName = favName.substring(0, 50)+"...";
	    }
	    // A null name, price or mall shows as empty text.
	    holder.favName.setText(favName==null?"":favName);
	    
	    String favPrice=item.getPrice();
	    holder.favPrice.setText(favPrice==null?"":favPrice);
	    
	    if(bianjiFlag){
	    	holder.item_cb.setVisibility(View.VISIBLE);
	    }else{
	    	holder.item_cb.setVisibility(View.GONE);
	    }
	    
	    String favMall=item.getMname();
	    holder.favMall.setText(favMall==null?"":favMall);
        holder.favImg.setDrawingCacheEnabled(true);
		String imageUrl = item.getImg_url();
		// The launcher icon is shown when the image fails to load.
		// A recycled row takes only the image of its latest bind, not that of the item it showed before.
		imageLoader.get(imageUrl, new RowImageListener(holder.favImg, R.drawable.loadingif, R.drawable.ic_launcher),400,400, true);
	}

	public void setIsSelected(List<String> myselectList) {
		// No refresh here; rows reflect the new list at their next bind.
		this.mySelectedList = myselectList;
	}
	
	public List<String> getSelectedList(){
		// Returns the live list, not a copy, so changes by the caller alter which rows are
		// checked.
		return mySelectedList;
	}
	
	public void setBianjiFlag(boolean flag){
		// Refreshes so every visible row shows or hides its checkbox at once.
		this.bianjiFlag = flag;
		notifyDataSetChanged();
	}
	
	public boolean getBianjiFlag(){
		return this.bianjiFlag;
	}

	/** Stops the image queue; the fragment calls it when its view is destroyed. */
	public void stopRequestQueue(){
		requestQueue.stop();
	}
}
