/*
 * Shows the user's favorites, fetched with the stored token, and lets the user open one, select
 * some and delete them, or delete them all. onCreateView inflates the layout and wires the edit,
 * select-all and delete buttons to onClick. It then calls initViews, which builds the adapter, the
 * progress dialog and both handlers, and requests the list when the network is up; the reply goes
 * to handler, which appends it to the adapter. Deletions run on a worker thread, send one request
 * per item, and post the items still present to deleteHandler, which trims favList on the UI
 * thread. Edit mode and the selected jids are held by the adapter.
 */
package com.bradevan.juyouhui.activity.userCenter.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.home.juyouhui.JyhDetailActivity;
import com.bradevan.juyouhui.activity.userCenter.FavoriteIndexActivity;
import com.bradevan.juyouhui.adapter.MyJFavoriteListAdapter;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.model.GoodsBean;
import com.bradevan.juyouhui.model.SearchGoodsBean;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏列表
 */
public class JShoucangFragment extends Fragment implements View.OnClickListener {
	protected static final String TAG = "ShoucangFragment";
	private ListView lv_favorite_list;
	private LinearLayout ll_favorite_loading;
	private TextView tv_no_record;

	/**
	 * Backs the list: the adapter is built over it, item clicks read it by position, and
	 * deleteHandler trims it after deletions.
	 */
	private List<SearchGoodsBean> favList = new ArrayList<SearchGoodsBean>(); // 收藏数据列表
	private MyJFavoriteListAdapter favListAdapter;// 列表的适配器

	private HttpRequesterNew httpRequesterNew;
	private HttpRequesterNew deleteRequester;
	private View v;
	private Handler handler;
	private Handler deleteHandler;

	public boolean bianjiFlag = false;

	private FavoriteIndexActivity mContext;

	/**
	 * The activity is kept in a field rather than in arguments, and every later call uses it as
	 * the context; onCreateView sets it again for a fragment the system recreates without it.
	 */
	public static JShoucangFragment newInstance(FavoriteIndexActivity context) {

		JShoucangFragment newFragment = new JShoucangFragment();
		newFragment.mContext = context;

		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Taken from the host activity, so the cast requires a FavoriteIndexActivity host; it
		// replaces any value set by newInstance.
		mContext = (FavoriteIndexActivity) getActivity();
		v = inflater.inflate(R.layout.fragment_my_favorite, container, false);
		TextView bianji = (TextView) v.findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		TextView shanchu = (TextView) v.findViewById(R.id.shanchu);
		shanchu.setOnClickListener(this);
		TextView quanxuan = (TextView) v.findViewById(R.id.quanxuan);
		quanxuan.setOnClickListener(this);

		// initViews reads v, so it must run after the inflate above.
		initViews();
		initClearDialog();

		return v;
	}

	public void initViews() {

		lv_favorite_list = (ListView) v.findViewById(R.id.lv_favorite_list);
		favListAdapter = new MyJFavoriteListAdapter(mContext, favList);
		lv_favorite_list.setAdapter(favListAdapter);
		ll_favorite_loading = (LinearLayout) v
				.findViewById(R.id.ll_favorite_loading);
		tv_no_record = (TextView) v.findViewById(R.id.tv_favorite_no_record);

		// Shared by both handlers, which dismiss it when a reply arrives; alpha 0.7 leaves its
		// controls slightly see-through and dimAmount 0.5 darkens the window behind it by half.
		progressDialog = new ProgressDialog(mContext);// 进度条
		progressDialog.setMessage(getResources().getString(
				R.string.submit_loading));
		progressDialog.setCancelable(false);
		Window window = progressDialog.getWindow(); // 得到对话框
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 0.7f; // 这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明.
		wl.dimAmount = 0.5f; // 背景窗口的灰度

		window.setAttributes(wl);// 设置对话框的透明度

		// Created on the UI thread in onCreateView, so it handles replies on that thread. Code 200
		// means msg.obj is a JSON string whose data object maps to GoodsBean; any parse or null
		// failure falls into the catch and shows a toast instead.
		handler = new Handler() { // 处理返回的结果并进行相关操作
			@Override
			public void handleMessage(Message msg) {// 在UI线程里运行

				super.handleMessage(msg);
				progressDialog.dismiss();// 关闭进度条
				ll_favorite_loading.setVisibility(View.GONE);
				if (msg.what == 200) {
					try {
						LogUtil.d(TAG, "msg.obj-------" + msg.obj);
						com.alibaba.fastjson.JSONObject reply=com.alibaba.fastjson.JSON.parseObject((String) msg.obj);
						JSON json = reply.getJSONObject("data");
						GoodsBean goodsBean = JSON.toJavaObject(json, GoodsBean.class);
						// An empty result shows the no-record text and leaves the list untouched.
						if(goodsBean.getList().size()==0){
							tv_no_record.setVisibility(View.VISIBLE);
						}else{
							LogUtil.d(TAG, "goodsBean-------" + goodsBean.toString());
							favListAdapter.appendToList(goodsBean.getList());
						}
					} catch (Exception e) {
						Toast.makeText(mContext, "后台数据出错", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(mContext,
							mContext.getString(R.string.load_data_failure),
							Toast.LENGTH_SHORT).show();
					tv_no_record.setVisibility(View.GONE);
				}
			}

		};

		// Gets the worker's result: obj is the copy of items still present, arg1 the success count
		// and arg2 the failure count. The copy holds the same objects as favList, so retainAll
		// drops exactly the deleted ones; for example, 6 items with 4 deleted leaves 2.
		deleteHandler = new Handler() { // 处理返回的结果并进行相关操作
			@Override
			public void handleMessage(Message msg) {// 在UI线程里运行

				super.handleMessage(msg);
				favList.retainAll((List<?>) msg.obj);
				favListAdapter.notifyDataSetChanged();
				progressDialog.dismiss();// 关闭进度条
				ll_favorite_loading.setVisibility(View.GONE);
				// An emptied list is reported as a plain success; otherwise the toast shows both
				// counts, so a partial failure is visible.
				if (favList.size() == 0) {
					Toast.makeText(mContext,
							mContext.getString(R.string.cancel_favorite_success),
							Toast.LENGTH_SHORT).show();
					tv_no_record.setVisibility(View.VISIBLE);

				} else {
					Toast.makeText(
							mContext,
							"成功删除" + msg.arg1 + "条记录," + msg.arg2
									+ "操作失败！", Toast.LENGTH_SHORT).show();
				}
			}
		};

		// When offline, neither requester is built and no item click listener is set, so the list
		// stays empty and its rows do nothing when tapped.
		if (!NetworkUtils.isNetworkConnected(mContext)) { // 网络不可用
			Toast.makeText(mContext,
					mContext.getString(R.string.network_unavailable_message),
					Toast.LENGTH_SHORT).show();
		} else {
			// The second requester only carries the delete calls, and their results reach
			// deleteHandler.
			httpRequesterNew = new HttpRequesterNew(mContext, 1, handler);
			deleteRequester = new HttpRequesterNew(mContext, 1, deleteHandler);
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("token", MyApplication.getTokenString());
			// Loads the favorites once, with the token as the only parameter; the reply goes to
			// handler.
			httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode(
					"member_jyh_favorite", parameters));

			lv_favorite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// In edit mode a tap toggles the row's check box and mirrors the change in the
					// adapter's selected jids; outside edit mode it opens the detail screen.
					if ((favListAdapter.getBianjiFlag())) {
						MyJFavoriteListAdapter.ViewHolder holder = (MyJFavoriteListAdapter.ViewHolder) view
								.getTag();

						holder.item_cb.toggle();
						// 将CheckBox的选中状况记录下来

						if (holder.item_cb.isChecked()) {
							// The jid is stored rather than the position, because shanchu matches
							// items by jid.
							favListAdapter
									.getSelectedList()
									.add(favListAdapter.getItem(position)
											.getJid());
						} else {
							favListAdapter
									.getSelectedList()
									.remove(favListAdapter.getItem(position)
											.getJid());
						}

						favListAdapter.notifyDataSetChanged();
					} else {

						SearchGoodsBean product = favList.get(position);
						if (!NetworkUtils.isNetworkConnected(mContext)) {
							Toast.makeText(
									mContext,
									mContext.getString(R.string.network_unavailable_message),
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(mContext, JyhDetailActivity.class);
							// The detail screen receives the jid under the key id.
							intent.putExtra("id", product.getJid());
							startActivity(intent);
						}
					}
				}

			});
		}

	}

	/**
	 * clearView is inflated once in initClearDialog and becomes the content of dialog, which clear
	 * builds on first use.
	 */
	public View clearView;
	public AlertDialog dialog;

	/**
	 * Only prepares the confirm view and its click handling; the AlertDialog itself is created
	 * later, in clear.
	 */
	public void initClearDialog() {
		ClearClickListener clearClickListener = new ClearClickListener();
		clearView = mContext.getLayoutInflater().inflate(
				R.layout.clear_dialog, null);
		TextView cancel = (TextView) clearView.findViewById(R.id.cancel);
		cancel.setOnClickListener(clearClickListener);
		TextView confirm = (TextView) clearView.findViewById(R.id.confirm);
		confirm.setOnClickListener(clearClickListener);
	}

	/**
	 * Deletes every favorite with one request per item, and does nothing when the list is already
	 * empty.
	 */
	public void qingkongfav() {
		if (favList.size() > 0) {
			ll_favorite_loading.setVisibility(View.VISIBLE);
			// The worker deletes from a copy; deleteHandler keeps in favList what the copy kept.
			final List<SearchGoodsBean> left = new ArrayList<SearchGoodsBean>(favList);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// executeDo's boolean result is taken as success for that item.
					int mycount = 0;
					for (Iterator<SearchGoodsBean> iterator = left
							.iterator(); iterator.hasNext();) {
						SearchGoodsBean product = iterator
								.next();
						HashMap<String, String> parameters = new HashMap<String, String>();
						parameters.put("token", MyApplication.getTokenString());
						parameters.put("jid", product.getJid());
						if (deleteRequester.executeDo(
								deleteRequester.HttpURLEncode(
										"member_jyh_favorite_del", parameters),
								false)) {
							mycount = mycount + 1;
							// Only successfully deleted items leave the copy. Failed ones remain
							// for the failure count.
							iterator.remove();
						}
					}
					Message msg = new Message();
					msg.arg1 = mycount;// 成功条数
					// Successful deletions were already removed from the copy by the iterator, so
					// the remaining size is the failure count. For example, 5 items with 3 deleted
					// leaves 2.
					msg.arg2 = left.size();// 失败条数（成功的已从列表移除）
					msg.obj = left;
					deleteHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Handles the two buttons in the clear dialog; confirm closes the dialog before starting the
	 * delete-all worker.
	 */
	class ClearClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.cancel:
				dialog.dismiss();
				break;
			case R.id.confirm:

				dialog.dismiss();
				qingkongfav();
				break;
			}

		}
	}

	/**
	 * Shows a toast instead when there is nothing to clear. The dialog is built only on the first
	 * call and reused after that; it is centered, dims the screen behind it, and is 60% of the
	 * screen width, so a 1080 px screen gives 648.
	 */
	public void clear(View view) {
		if (favList.size() == 0) {
			Toast.makeText(mContext, "已经没有收藏", Toast.LENGTH_SHORT).show();
		} else {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(new ContextThemeWrapper(
						mContext, R.style.fmdialog)).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				dialog.setContentView(clearView);
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = dialogWindow
						.getAttributes();
				lp.width = (int) (MyApplication.getScreenSize().x*0.6);
				dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialogWindow.setAttributes(lp);
			} else {
				dialog.show();
			}
		}

	}

	/**
	 * Flips edit mode and starts each mode with an empty selection, so jids chosen earlier are not
	 * carried over.
	 */
	public void bianji(View view) {
		if ((favListAdapter.getBianjiFlag())) {
			favListAdapter.setBianjiFlag(false);
		} else {
			favListAdapter.setBianjiFlag(true);
		}
		favListAdapter.setIsSelected(new ArrayList<String>());// 变换状态需要清空选择情况
	}

	/**
	 * Starting from a fresh list before adding each jid means pressing select-all again cannot add
	 * any jid twice.
	 */
	public void quanxuan(View view) {
		favListAdapter.setIsSelected(new ArrayList<String>());// 重新设置一次之前的选择情况
		for (int i = 0; i < favList.size(); i++) {
			favListAdapter.getSelectedList().add(favList.get(i).getJid());
		}
		favListAdapter.notifyDataSetChanged();
	}

	ProgressDialog progressDialog;

	/**
	 * Runs only in edit mode with at least one selection; it leaves edit mode at once and deletes
	 * on a worker thread.
	 */
	public void shanchu(View view) {
		if ((favListAdapter.getBianjiFlag())
				&& (favListAdapter.getSelectedList().size() > 0)) {
			favListAdapter.setBianjiFlag(false);
			ll_favorite_loading.setVisibility(View.VISIBLE);
			// The worker deletes from copies of favList and of the selection; deleteHandler keeps in
			// favList what the copy kept.
			final List<SearchGoodsBean> left = new ArrayList<SearchGoodsBean>(favList);
			final List<String> selected = new ArrayList<String>(favListAdapter.getSelectedList());
			new Thread(new Runnable() {// 删除选中项
				@Override
				public void run() {
					Message msg = new Message();
					int mycount = 0;
					// Fixed before the loop, so the failure count also includes selected jids that
					// matched no item; 4 selected with 3 deleted gives arg2 = 1.
					int numcount = selected.size();
					for (Iterator<SearchGoodsBean> iterator = left
							.iterator(); iterator.hasNext();) {
						SearchGoodsBean product = iterator
								.next();
						// Once every selected jid has been deleted, nothing is left to match, so
						// the scan stops early.
						if (selected.size() == 0) {
							break;
						}
						int donum1 = 0;
						int donum2 = 0;
						LogUtil.d(TAG, "donum1----------=" + donum1);
						donum1 = donum1 + 1;
						for (Iterator<String> iterator2 = selected
								.iterator(); iterator2
								.hasNext();) {
							String goodsid = iterator2.next();
							LogUtil.d(TAG, "donum2----------=" + donum2);
							donum2 = donum2 + 1;
							// After a failed request both copies stay unchanged, so the item
							// remains in the list and counts as a failure.
							if (product.getJid().equals(goodsid)) {
								HashMap<String, String> parameters = new HashMap<String, String>();
								parameters.put("token", MyApplication.getTokenString());
								parameters.put("jid", product.getJid());
								if (deleteRequester.executeDo(
										deleteRequester.HttpURLEncode(
												"member_jyh_favorite_del",
												parameters), false)) {
									mycount = mycount + 1;
									// Remove from both copies together, so a later favorite
									// cannot match this jid again and the list matches what the
									// server still holds.
									iterator2.remove();
									iterator.remove();
									break;
								}
							}
						}
					}
					msg.arg1 = mycount;// 成功条数
					msg.arg2 = numcount - mycount;// 失败条数
					msg.obj = left;
					deleteHandler.sendMessage(msg);

				}
			}).start();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the adapter's request queue together with the view it served.
		favListAdapter.stopRequestQueue();
	}

	/**
	 * Routes the three header buttons wired in onCreateView; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bianji:
			bianji(v);
			break;
		case R.id.quanxuan:
			quanxuan(v);
			break;
		case R.id.shanchu:
			shanchu(v);
			break;
		default:
			break;
		}
	}

}
