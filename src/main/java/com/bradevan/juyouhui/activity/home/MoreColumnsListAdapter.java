/*
 * Shows a flat list of SHMsBean items as rows of `column` cells, so a ListView reads as a grid.
 * getCount turns the item count into a row count, and getView fills row `position` starting at
 * item position*column, giving each cell an equal share of the screen width. Each cell shows the
 * title, a Volley-loaded image, the bracketed name and the price, and a tap opens MsDetailActivity
 * for that item's mid.
 */
package com.bradevan.juyouhui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.SHMsBean;

import java.util.List;

public class MoreColumnsListAdapter extends BaseAdapter {
	private Context mContext; //父定义
	private List<SHMsBean> mData; //多数据
	private RequestQueue mRequestQueue; //加载图片
	private ImageLoader imageLoader; //图片加载
	/**
	 * The initial 3 never survives, because each constructor resets column to 1; it must stay at
	 * least 1 because getCount and getView divide by it.
	 */
	private int column = 3; //设置列数
	/**
	 * Layout resource for one cell; 0 selects fragment_home_list_item.
	 */
	private int mItemId; //条目布局

	/**
	 * Only this constructor builds the ImageLoader that getView uses, backed by the shared
	 * MyBitmapCache.
	 */
	public MoreColumnsListAdapter(Context context, RequestQueue requestQueue, List<SHMsBean> data) {
		super();
		mContext = context;
		mData = data;
		mRequestQueue = requestQueue;
		mItemId = 0;
		this.column = 1;
		imageLoader = new ImageLoader(mRequestQueue, MyBitmapCache.getInstance());
	}
	
	public MoreColumnsListAdapter(Context context, List<SHMsBean> data) {
		super();
		mContext = context;
		mData = data;
		mItemId = 0;
		this.column = 1;
	}
	
	public MoreColumnsListAdapter(Context context, List<SHMsBean> data,int itemId) {
		super();
		mContext = context;
		mData = data;
		mItemId = itemId;
		this.column = 1;
	}
	

	@Override
	public int getCount() { //根据列数判断行数
		// Ceiling division: 7 items in 3 columns gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows; an empty
		// list gives 0 rows.
		int rows;
		if (mData.size() % column == 0){
			rows = mData.size() / column;
		}else {
			rows = mData.size() / column + 1;
		}
		return rows;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call instead of reusing convertView, so addView below
		// never stacks cells onto the old children of a recycled row.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.list_main_linear, parent, false);
		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.list_linear);//R.layout.list_main_linear
		for(int i = 0; i < column; i++){
			// Row 2 with 3 columns covers indices 6, 7 and 8; with 7 items only index 6 passes the
			// check, leaving a partial last row.
			final int index = position * column + i;
			if(index < mData.size()){
				View itemView;
				if (mItemId != 0) {
					itemView = LayoutInflater.from(mContext).inflate(mItemId, parent, false);
				}else {
					itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_list_item, parent, false);
				}
				
				
				final ViewGroup.LayoutParams params = itemView.getLayoutParams();
				
				// On a screen 1080 pixels wide with 3 columns, each cell is 360 wide and its image
				// is 350 wide by 360 high.
				params.width = MyApplication.getScreenSize().x/column;
				itemView.setLayoutParams(params);
				
				RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.item);
				relativeLayout.setPadding(5, 5, 10, 5);
				ImageView img = (ImageView) itemView.findViewById(R.id.img_url);
				ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
				layoutParams.width = MyApplication.getScreenSize().x/column - 10;
				layoutParams.height = MyApplication.getScreenSize().x/column;
				img.setLayoutParams(layoutParams);
				final TextView title = (TextView) itemView.findViewById(R.id.title);
				TextView mname = (TextView) itemView.findViewById(R.id.mname);
				TextView price = (TextView) itemView.findViewById(R.id.price);
				title.setText(mData.get(index).getTitle());
				// The image view shows loadingif until the download finishes and empty if it
				// fails.
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(img, R.drawable.loadingif, R.drawable.empty);
				imageLoader.get(mData.get(index).getImg_url(), listener, 400, 400, true);
				mname.setText("["+mData.get(index).getMname() + "]");
				price.setText("\uffe5"+mData.get(index).getPrice());
				relativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// index is final for each cell, so each listener opens its own item;
						// mContext must be an Activity because it is cast to one to start the
						// detail screen for a result.
						Intent intent=new Intent(mContext, MsDetailActivity.class);
						intent.putExtra("id",mData.get(index).getMid());
						((Activity) mContext).startActivityForResult(intent,1203);
					}
				});
				
				linearLayout.addView(itemView);
			}
		}
		return convertView;
	}

	public void setColumn(int column) {
		this.column = column;
	}

}
