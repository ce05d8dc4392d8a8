/*
 * Shows a flat list of SHMsBean as rows of `column` cells. getCount reports rows, not items. Each
 * getView call inflates a new row and adds one cell for each bean that falls in it. Cells are
 * sized from the screen width divided by `column`, and a tap opens MsDetailActivity with that
 * bean's mid. setColumn changes the layout from the next getCount and getView calls.
 */
package com.bradevan.juyouhui.activity.maisha.fenlei1;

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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.model.SHMsBean;

import java.util.List;

public class MoreColumnsListAdapter extends BaseAdapter {

    private List<SHMsBean> mData;
    private Context mContext;
    
    /**
     * Cells per row; it sets the row count, the bean index of each cell and the cell width.
     */
    private int column;

    // One request queue for every cell of this adapter; bitmaps are shared through MyBitmapCache.
    private ImageLoader imageLoader;

    public MoreColumnsListAdapter(Context context, List<SHMsBean> mData) {
        this.column = 2;
        mContext = context;
        this.mData = mData;
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), MyBitmapCache.getInstance());
    }
    
    public int getCount() {
        // Rounds up so a partial last row is shown: 7 beans in 2 columns give 7/2 + 1 = 4 rows.
        return mData.size() % column == 0 ? mData.size() / column : mData.size() / column + 1;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is replaced with a fresh row, so cells added below never pile up on a
        // recycled row.
        convertView = LayoutInflater.from(this.mContext).inflate(R.layout.list_main_linear, parent, false);
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.list_linear);
        for (int m = 0; m < column; m++) {

            // Bean shown in this cell: row 2, column 1 with 2 columns gives 2*2+1 = 5.
            final int index = position * column + m;

            // The last row may have fewer beans than columns; its missing cells are simply not
            // added.
            if (index < mData.size()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_maisha_fenlei_1_list_item, parent, false);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Each cell takes an equal share of the screen width: 1080 px over 2 columns gives
                // 540 px.
                layoutParams.width = MyApplication.getScreenSize().x / column;
                view.setLayoutParams(layoutParams);

                RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.item);
                itemLayout.setPadding(5, 5, 10, 5);
                ImageView img_url = (ImageView) view.findViewById(R.id.img_url);
                
                ViewGroup.LayoutParams imageLayoutParams = img_url.getLayoutParams();
                // The image is 10 px narrower than its cell and as tall as the cell is wide: 530
                // by 540 for a 1080 px screen.
                imageLayoutParams.width = MyApplication.getScreenSize().x / column - 10;
                imageLayoutParams.height = MyApplication.getScreenSize().x / column;
                img_url.setLayoutParams(imageLayoutParams);
               
                TextView  title = (TextView) view.findViewById(R.id.title);
                TextView  good = (TextView) view.findViewById(R.id.good);
                TextView  price = (TextView) view.findViewById(R.id.price);
                title.setText(mData.get(index).getTitle());
                
                ImageLoader.ImageListener mImageListener = ImageLoader.getImageListener(img_url,R.drawable.loadingif, R.drawable.empty);
        		imageLoader.get(mData.get(index).getImg_url() ,mImageListener, 400, 400,true);
        		
        		good.setText(mData.get(index).getView());
        		price.setText("￥"+mData.get(index).getPrice());
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	 Intent intent = new Intent(mContext,MsDetailActivity.class);
	        			// The id is passed as returned by getMid, and the activity is started
	        			// without waiting for a result.
	        			intent.putExtra("id", mData.get(index).getMid());
	        			mContext.startActivity(intent);
                    }
                });
                linearLayout.addView(view);
            }
        }
        return convertView;
    }
    public void setColumn(int column) {
        this.column = column;
    }
}
