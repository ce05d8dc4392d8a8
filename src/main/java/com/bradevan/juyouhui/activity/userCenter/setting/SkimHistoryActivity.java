/*
 * Shows the signed-in user's goods browsing history in one of three tabs, fetched page by page
 * from the server and shown in a pull-to-refresh list. init builds the views and dialogs, then
 * loadData requests the current page and type and appends the result to favList, the list the
 * adapter draws. Tab clicks and pull-refresh clear favList and restart at page 1, while load-more
 * asks for the next page. Edit mode lets rows be checked into selectedList. Selected or all loaded
 * rows are deleted on a worker thread, which reports back through deleteHandler on the main
 * thread.
 */
package com.bradevan.juyouhui.activity.userCenter.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.activity.soujia.ProductDetailActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.AutomaticViewHolder;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.img.MyBitmapCache;
import com.bradevan.juyouhui.img.RowImageListener;
import com.bradevan.juyouhui.model.GoodsBean;
import com.bradevan.juyouhui.model.SearchGoodsBean;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.ui.listView.XListView;
import com.bradevan.juyouhui.util.Constant;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NetworkUtils;
import com.bradevan.juyouhui.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkimHistoryActivity extends BaseFragmentActivity {

	protected static final String TAG = "GoodsBeanActivity";
	@Res(R.id.title_name)
	private TextView title_name;

	@Res(R.id.listView)
	private XListView lv_history_list;
	
	@Res(R.id.search_select)
	private TextView search_select;
	@Res(R.id.jyh_select)
	private TextView jyh_select;
	@Res(R.id.ms_select)
	private TextView ms_select;
	

	SweetAlertDialog progressDialog;

	@Res(R.id.tv_history_no_record)
	private TextView tv_no_record;


	/**
	 * The adapter holds this same list instance, so adding, clearing or retaining items here and
	 * then calling notifyDataSetChanged is how the rows change. It holds every page loaded so far
	 * for the current tab.
	 */
	private List<SearchGoodsBean> favList = new ArrayList<SearchGoodsBean>();
	
	private MAdapter adapter;

	private HttpRequesterNew deleteRequester;

	private Handler deleteHandler;
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;

	/**
	 * Goods ids of the checked rows. Row clicks and select-all fill it, and any row bound outside
	 * edit mode empties it.
	 */
	private List<String> selectedList=new ArrayList<String>();
	/**
	 * Edit mode: checkboxes are shown, and a row click toggles its selection instead of opening
	 * the detail screen.
	 */
	public boolean bianjiFlag=false;
	public boolean quanxuanFlag=false;
	public AlertDialog dialog;
	public View clearView;
	/**
	 * The page is 1-based. Tab switches and pull-refresh reset it to 1, and load-more adds one.
	 */
	private int page=1;
	/**
	 * Tab code sent as the "type" parameter and used to pick the detail screen: 1 for
	 * search_select, 2 for ms_select, 3 for jyh_select.
	 */
	private int type=1;



	@Override
	protected int getContentViewId() { return R.layout.activity_history_list; }
	
	@Override
	protected void init(Bundle savedInstanceState){
		
		((MyApplication)getApplication()).addActivity(this);
		// This queue feeds the row image loader and is stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue,
				MyBitmapCache.getInstance());
		// initViews must run before loadData, which shows progressDialog and notifies adapter,
		// both created there. initClearDialog prepares clearView before clear() can use it.
		initViews();
		initClearDialog();

		loadData();
		lv_history_list.setPullLoadEnable(true);
	}


	/**
	 * Requests page `page` of tab `type` and appends the returned goods to favList. A caller
	 * wanting a fresh list must clear favList first, as the tab and refresh handlers do.
	 */
	private void loadData() {
		progressDialog.setTitleText("正在加载···");
		progressDialog.show();
		HashMap<String,String> parameters = new HashMap<>();
		parameters.put("token", MyApplication.getTokenString());
		parameters.put("type", ""+type);
		parameters.put("page", ""+page);
		addRequest(new GetGoodsHistoryRequest(parameters),new APIDelegate<JSONDeserializable>() {
			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				progressDialog.dismiss();
				// A null response only dismisses the dialog. A failed one shows the server's
				// message and leaves the list unchanged.
				if (response != null && response.isSuccess()) {
					String jsonString = response.getJSONContent().toString();
					LogUtil.d(TAG, "msg.obj-------" + jsonString);
					JSON json = JSON.parseObject(jsonString);
					GoodsBean skimHistory = JSON.toJavaObject(json,
							GoodsBean.class);
						// Fewer than 10 items marks the last page. For example, 7 items hides the
						// load-more footer, while 10 keeps it visible.
						if (skimHistory.getList().size() < 10) {
							lv_history_list.getMFooterView().hide();
						} else {
							lv_history_list.getMFooterView().show();
						}
						favList.addAll(skimHistory.getList());
						adapter.notifyDataSetChanged();
					// The empty state is tested after appending, so it shows only when no loaded
					// page had any items.
					if (favList.size() == 0) {
						tv_no_record.setVisibility(View.VISIBLE);
						lv_history_list.setVisibility(View.GONE);
					} else {
						lv_history_list.setVisibility(View.VISIBLE);
						tv_no_record.setVisibility(View.GONE);
						LogUtil.d(TAG, "skimHistory-------" + skimHistory.toString());
					}
				} else if (response != null) {
					ToastUtil.show(SkimHistoryActivity.this, response.getMessage());
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}

	public void initViews() {
		title_name.setText(R.string.settings_skim_history);
		progressDialog = new SweetAlertDialog(this);
		progressDialog.setTitleText(getResources().getString(R.string.submit_loading));
		progressDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
		progressDialog.setCancelable(false);
		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.7f;
		lp.dimAmount=0.5f;
		window.setAttributes(lp);
		adapter = new MAdapter(this, favList);
		lv_history_list.setAdapter(adapter);

		// Created on the main thread, so handleMessage runs there even though the delete workers
		// send from background threads. arg1 is the deleted count, arg2 the failed count, and obj
		// the list of items that survived.
		deleteHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				favList.retainAll((List<?>) msg.obj);
				progressDialog.dismiss();
				if (favList.size() == 0) {
					Toast.makeText(SkimHistoryActivity.this, "清空浏览记录成功",
							Toast.LENGTH_SHORT).show();
					tv_no_record.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					// For example, 3 deleted and 1 failed gives the toast values 3 and 1, and the
					// failed row stays listed.
					Toast.makeText(
							SkimHistoryActivity.this,
							"成功删除" + msg.arg1 + "条记录," + msg.arg2 + "操作失败！",
							Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
				}
			}
		};
		// When offline, no tab, refresh or load-more listeners are set.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this,
					getString(R.string.network_unavailable_message),
					Toast.LENGTH_SHORT).show();
		} else {
			deleteRequester = new HttpRequesterNew(this, 1, deleteHandler);
			initBar();
			// The first tab starts highlighted, matching the initial type of 1.
			search_select.setSelected(true);
			search_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tab clears every highlight, marks its own, resets to page 1 with its
					// type code, empties the list and reloads.
					initBar();
					search_select.setSelected(true);
					page = 1;
					type = 1;
					favList.clear();
					loadData();
				}
			});

			jyh_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initBar();
					jyh_select.setSelected(true);
					page = 1;
					type = 3;
					favList.clear();
					loadData();
				}
			});
			ms_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initBar();
					ms_select.setSelected(true);
					page = 1;
					type = 2;
					favList.clear();
					loadData();
				}
			});
			lv_history_list.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					favList.clear();
					page = 1;
					loadData();
					// The refresh header is stopped at once, while the request started by loadData
					// goes on behind the progress dialog.
					lv_history_list.setRefreshTime(FormatUtil.getCurrentDate("yyyy.MM.dd HH:mm:ss"));
					lv_history_list.stopRefresh();
				}

				@Override
				public void onLoadMore() {
					// Load-more is only offered while the footer is shown, that is, after a full
					// page of 10.
					page += 1;
					loadData();
				}
			});
		}
	}
	public void initBar() {
		search_select.setSelected(false);
		jyh_select.setSelected(false);
		ms_select.setSelected(false);
	}
	/**
	 * Inflates the clear-all dialog's content once. Both buttons share one listener that tells
	 * them apart by view id, and clear() attaches the view to the dialog.
	 */
	public void initClearDialog(){
		ClearClickListener clearClickListener=new ClearClickListener();

		clearView = getLayoutInflater().inflate(R.layout.clear_dialog, null);
		TextView cancel = (TextView) clearView.findViewById(R.id.cancel);
		cancel.setOnClickListener(clearClickListener);
		TextView confirm = (TextView) clearView.findViewById(R.id.confirm);
		confirm.setOnClickListener(clearClickListener);

		
	}
	/**
	 * Deletes every loaded row, not only selected ones, with one request per goods id. The boolean
	 * from executeDo is read inline as that row's success.
	 */
	public void qingkongfav() {
		if (favList.size() > 0) {
			progressDialog.show();
			// The worker deletes from a copy; deleteHandler keeps in favList what the copy kept.
			final List<SearchGoodsBean> left = new ArrayList<SearchGoodsBean>(favList);
			new Thread(new Runnable() {

				@Override
				public void run() {
					
					int mycount = 0;
					Iterator<SearchGoodsBean> it =left.iterator();
			        while(it.hasNext()){
			        	SearchGoodsBean product=it.next();
						HashMap<String,String> parameters = new HashMap<>();
						parameters
								.put("token", MyApplication.getTokenString());
						parameters.put("goods_id", product.getGoods_id());
						String url = deleteRequester.HttpURLEncode(
								"member_goods_history_del", parameters);
						// A success is dropped from the copy. For example, with 5 rows loaded and
						// 4 successes, arg1 is 4, arg2 is 1 and one item remains.
						if(deleteRequester.executeDo(url, false))
						{
							mycount++;
							it.remove();
						}
						
			        }
					
					Message msg = new Message();
					msg.arg1 = mycount;
					// deleted items are already removed, so what is left failed
					msg.arg2 = left.size();
					msg.obj = left;
					deleteHandler.sendMessage(msg);
				}
			}).start();
			
		}
	}
	class ClearClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.cancel:
				dialog.dismiss();
				break;
			case R.id.confirm:
				// The dialog closes before the deletion starts, and progressDialog then covers the
				// screen until deleteHandler dismisses it.
				dialog.dismiss();
				qingkongfav();
				break;
			default:break;
			}
		}

	}

	/**
	 * With nothing loaded, only a toast shows. Otherwise the dialog is built on the first call and
	 * reused after that.
	 */
	public void clear(View view) {
		if (favList.size() == 0) {
			Toast.makeText(this, "已经没有历史记录", Toast.LENGTH_SHORT).show();
		} else {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
						R.style.fmdialog)).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				dialog.setContentView(clearView);
				
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// 60% of the screen width, so a 1080-pixel-wide screen gives a 648-pixel dialog.
				lp.width = (int) (MyApplication.getScreenSize().x *0.6);
				dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialogWindow.setAttributes(lp);
			} else {
				dialog.show();
			}
		}
	}

	public void back(View view) {
		finish();
	}
	/**
	 * Leaving edit mode and rebinding hides the checkboxes, and bindData then empties selectedList
	 * and turns off select-all.
	 */
	public void bianji(View view) {
	
		bianjiFlag=!bianjiFlag;
		adapter.notifyDataSetChanged();
	}
	public void quanxuan(View view) {
		if (bianjiFlag) {
			// This flips select-all, but only while in edit mode: on, every loaded row is selected;
			// off, none. Outside edit mode select-all is forced off.
			quanxuanFlag=!quanxuanFlag;
			selectedList.clear();
			if (quanxuanFlag) {
				for (int i = 0; i < favList.size(); i++) {
					selectedList.add(favList.get(i).getGoods_id());
				}
			}
			adapter.notifyDataSetChanged();
		}else{
			quanxuanFlag=false;
		}
	}
	/**
	 * Runs only in edit mode with at least one row checked. Edit mode is left first, so the rebind
	 * caused by deleteHandler hides the checkboxes and clears the selection.
	 */
	public void shanchu(View view) {
	
		if (bianjiFlag && selectedList.size()>0) {
			bianjiFlag=false;
			progressDialog.show();
			// The worker deletes from copies of favList and of selectedList; deleteHandler keeps in
			// favList what the copy kept.
			final List<SearchGoodsBean> left = new ArrayList<SearchGoodsBean>(favList);
			final List<String> selected = new ArrayList<String>(selectedList);
			new Thread(new Runnable() {

				@Override
				public void run() {
				
					Message msg = new Message();
					int mycount = 0;
					// Fixed before the loop, so failures are counted as the selected total minus
					// the successes.
					int numcount = selected.size();
					Iterator<SearchGoodsBean> it = left.iterator();
					while (it.hasNext()) {
						SearchGoodsBean product = it.next();
						// Once every selected id has been deleted, the rest of the list is not
						// scanned.
						if(selected.size()==0)break;
						int donum1 = 0;
						Iterator<String> it2 = selected.iterator();
						LogUtil.d(TAG, "donum1----------="+donum1);
						donum1++;
						int donum2 = 0;
						while (it2.hasNext()) {
							String goodsid = it2.next();
							LogUtil.d(TAG, "donum2----------="+donum2);
							donum2++;
							if (product.getGoods_id().equals(goodsid)) {
								HashMap<String,String> parameters = new HashMap<>();
								parameters.put("token",
										MyApplication.getTokenString());
								parameters.put("goods_id",
										product.getGoods_id());
								String url = deleteRequester.HttpURLEncode(
										"member_goods_history_del",
										parameters);
								// The row and its id are removed only after the server confirms. A
								// failed id stays in both copies, so its row still shows after the
								// refresh.
								if (deleteRequester.executeDo(url, false)) {
									mycount++;
									it2.remove();
									it.remove();
									break;
								}
							}
						}
					}
					msg.arg1 = mycount;
					// For example, 3 selected with 2 confirmed gives arg1 = 2 and arg2 = 1.
					msg.arg2 = numcount - mycount;
					msg.obj = left;
					deleteHandler.sendMessage(msg);
				}
			}).start();
		}	
	}
	/**
	 * Rows map to list positions, and the position also serves as the item id.
	 */
	class MAdapter extends BaseAdapter {

		private List<SearchGoodsBean> mList;
		private Context mContext;

		public MAdapter(Context mContext, List<SearchGoodsBean> mList) {
			this.mContext = mContext;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public SearchGoodsBean getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder itemViewHolder;
			// A new row stores its holder as the tag, and a recycled row reuses that holder, so
			// only bindData runs again.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_skim_history_list, null);
				itemViewHolder = new ItemViewHolder(convertView);
				convertView.setTag(itemViewHolder);
			} else
				itemViewHolder = (ItemViewHolder) convertView.getTag();

			itemViewHolder.bindData(mList.get(position));
			return convertView;
		}
	}
	private class ItemViewHolder extends AutomaticViewHolder implements View.OnClickListener {

		@Res(R.id.iv_history_item)
		public ImageView favImg;

		@Res(R.id.tv_history_name)
		public TextView favName;

		@Res(R.id.tv_history_mall)
		public TextView favMall;
		@Res(R.id.tv_history_price)
		public TextView favPrice;
		
		@Res(R.id.item_cb)
		public CheckBox item_cb;

		private SearchGoodsBean item;

		public ItemViewHolder(View root) {
			super(root);
			root.setOnClickListener(this);

		}

		/**
		 * Null items leave the row as it was. A name over 50 characters, say 60, shows its first
		 * 50 characters followed by "...".
		 */
		void bindData(SearchGoodsBean item) {
			if (item != null) {
				this.item = item;
				String name = item.getName();
				if (name != null && name.length() > 50) {
					name = name.substring(0, 50) + "...";
				}
				favName.setText(name == null ? "" : name);
				String price = item.getSaleprice();
			
				favPrice.setText(price == null ? "" : price);
				// Outside edit mode each bind resets select-all and the selection, so no stale
				// checks survive the return to normal mode.
				if (bianjiFlag) {
					item_cb.setVisibility(View.VISIBLE);
				} else {
					item_cb.setVisibility(View.GONE);
					quanxuanFlag=false;
					selectedList.clear();
				}
				// A recycled row shows the check of its own item.
				item_cb.setChecked(selectedList.contains(item.getGoods_id()));
				String mall = item.getMname();
				favMall.setText(mall == null ? "" : mall);

				favImg.setDrawingCacheEnabled(true);
				String imageUrl = item.getImg_url();
				// A recycled row takes only the image of its latest bind, not that of the item it
				// showed before.
				// Images are requested at no more than 400 by 400 pixels. The loading drawable
				// shows first, and ic_launcher shows on error.
				imageLoader.get(imageUrl, new RowImageListener(favImg, R.drawable.loadingif, R.drawable.ic_launcher), 400, 400, true);

			}
		}

		@Override
		public void onClick(View v) {
			// The holder listens on its root view, set in the constructor, so a click anywhere on
			// the row arrives here.
			if (v == root) {
				if (bianjiFlag) {
					item_cb.toggle();
					// The checkbox is toggled first, and its new state decides whether the id is
					// added to or removed from selectedList.
					if (item_cb.isChecked()) {
						selectedList.add(item.getGoods_id());
					}else{
						selectedList.remove(item.getGoods_id());
					}
					adapter.notifyDataSetChanged();
				}else {
					SearchGoodsBean product = item;
					if (!NetworkUtils.isNetworkConnected(SkimHistoryActivity.this)) {
						Toast.makeText(SkimHistoryActivity.this, getString(R.string.network_unavailable_message), Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = null;
						// The current tab picks the screen. Type 1 passes the whole product and
						// also stores it in Constant.product, while types 2 and 3 pass only the
						// goods id.
						switch (type) {
							case 1: { //搜价
								intent = new Intent(SkimHistoryActivity.this, ProductDetailActivity.class);
								intent.putExtra("isParity", false);
								intent.putExtra("product", product);
								Constant.product = product;
								break;
							}
							case 2: {//卖啥
								intent = new Intent(SkimHistoryActivity.this, MsDetailActivity.class);
								intent.putExtra("isParity", false);
								intent.putExtra("id", product.getGoods_id());
								break;
							}
							case 3: {//聚优惠
								intent = new Intent(SkimHistoryActivity.this, JyhDetailActivity.class);
								intent.putExtra("isParity", false);
								intent.putExtra("id", product.getGoods_id());
							}
						}
						startActivity(intent);
						return;
					}
				}


			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen. Repeats from a held key are ignored
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
	/**
	 * History endpoint request. Each entry of the given map becomes a request parameter.
	 */
	class GetGoodsHistoryRequest extends APISimpleRequest{
		public static final String API="https://api.example/oauth/member_goods_history";

		public GetGoodsHistoryRequest(HashMap<String,String> params) {
			super(API);
			Iterator<Map.Entry<String, String>> iterator=params.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, String> entry=iterator.next();
				String key=entry.getKey().toString();
				String val=entry.getValue().toString();
				addParameter(key,val);
			}
			// getMethod always returns GET, so the parameters are also built into the URL's query
			// string appended to API.
			if (getMethod() == Method.GET){
				setUrl(API+FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
}
