/*
 * Lists search results as product rows with image, a name tagged by seller, price and a count of
 * the same item in other malls. Rows are recycled through a tag holding their child views, and
 * bindView fills every field for the current item. appendList extends the data and setData
 * replaces it, and each refreshes the list.
 */
package com.bradevan.juyouhui.adapter;

import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.model.SearchGoodsBean;
import com.bradevan.juyouhui.ui.NetImageView;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private List<SearchGoodsBean> data;
	private LayoutInflater mInflater;
	private String mall_number = "";
	private String price_unit = "";

    private int width;
    private int height;

	public ProductListAdapter(Context context, List<SearchGoodsBean> data) {
		this.data = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mall_number = context.getResources().getString(R.string.product_detail_mall_number);
		price_unit = context.getResources().getString(R.string.price_unit);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = (int) (100*dm.density);
        height= (int) (100*dm.density);
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	
	public void appendList(List<SearchGoodsBean> moreBeans) {

		// The batch must not be null, since it is added without a check.
		data.addAll(moreBeans);
		
		notifyDataSetChanged();
	}
	
	public List<SearchGoodsBean> getList() {
		// Returns the live list, so callers see and can change what the adapter shows.
		return data;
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
        ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.product_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.productImg = (NetImageView) convertView.findViewById(R.id.product_list_productImg);
			viewHolder.productPrice = (TextView) convertView.findViewById(R.id.product_list_productPrice);
			viewHolder.productName = (TextView) convertView.findViewById(R.id.product_list_productName);
			viewHolder.productSeller = (TextView) convertView.findViewById(R.id.product_list_productSeller);
			viewHolder.mallCount = (TextView) convertView.findViewById(R.id.product_list_mallCount);
            convertView.setTag(viewHolder);

		} else {
            viewHolder = (ViewHolder) convertView.getTag();
		}
        SearchGoodsBean item = data.get(position);

        bindView(viewHolder, item);

		return convertView;
	}

	private void bindView(ViewHolder viewHolder, SearchGoodsBean item) {
		String productName = item.getName();
		String productSeller = item.getMname(); 
		// A null seller shows as empty brackets here but as the fallback text in the name tag
		// below.
		viewHolder.productSeller.setText("【 "+(productSeller==null?"":productSeller)+" 】");
		// The seller tag is orange HTML before the name: seller ABC and name Shoe render as
		// 【ABC】Shoe with the tag in orange.
		viewHolder.productName.setText(Html.fromHtml("<font color=\"#ef7311\">【"+(productSeller==null?"未知":productSeller)+"】</font>"+(productName==null?"":productName)));
		String productPrice = item.getPrice();
		// The unit is added only when a price exists; a null price shows just the currency sign.
		viewHolder.productPrice.setText("￥"+(productPrice==null?"":productPrice+price_unit));
        // A missing or "0" other-mall count hides the label but still keeps its space.
        if (item.getOther_mall_count() == null || item.getOther_mall_count().equals("0")) {
            viewHolder.mallCount.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mallCount.setText(item.getOther_mall_count()+"个同款");
            viewHolder.mallCount.setVisibility(View.VISIBLE);
        }

        viewHolder.productImg.setDrawingCacheEnabled(true);
        // With no URL the image view is left as it was, so a recycled row keeps its earlier image.
        if(item.getImg_url() != null){

            String img_url = item.getImg_url();

            viewHolder.productImg.setImageUrl(img_url);
        }
	}

	public void setData(List<SearchGoodsBean> newData) {
		// Replaces the reference rather than copying, then refreshes.
		data = newData;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		NetImageView productImg;
		TextView productPrice;
		TextView productName;
		TextView productSeller;
		TextView mallCount;
	}

	public void close() {
	}
}
