/*
 * Loads the user's favorites from the server, shows them in a list, and lets the user select and
 * delete some of them or clear them all. onCreateView inflates the layout, then initViews builds
 * the adapter over favList and two Handlers, and starts the GET request whose reply goes to
 * handler. Deletions run on worker threads that send one request per item and then post a Message
 * to deleteHandler. In that Message, arg1 is the success count, arg2 is the failure count and obj
 * is the copy of items that were not deleted. Because both Handlers are created on the main
 * thread, favList and the views are only changed there.
 */
package com.bradevan.juyouhui.activity.userCenter.fragment;

import android.annotation.SuppressLint;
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
import com.alibaba.fastjson.JSONObject;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.maisha.MsDetailActivity;
import com.bradevan.juyouhui.activity.userCenter.FavoriteIndexActivity;
import com.bradevan.juyouhui.adapter.MyMFavoriteListAdapter;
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
 * Serves as the click listener for the three header buttons, which onCreateView registers and
 * onClick routes by view id.
 */
public class MShoucangFragment extends Fragment implements android.view.View.OnClickListener {

	/**
	 * newInstance sets this before the fragment is attached, and onCreateView sets it again from
	 * getActivity(). The host therefore has to be a FavoriteIndexActivity, or the cast throws
	 * ClassCastException.
	 */
	private FavoriteIndexActivity mContext;
	private ListView lv_favorite_list;
	private LinearLayout ll_favorite_loading;
	private TextView tv_no_record;
	private MyMFavoriteListAdapter favListAdapter;
	protected static final String TAG = "ShoucangFragment";
	private HttpRequesterNew httpRequesterNew, deleteRequester;
	private View v;
	/**
	 * This one list is backed by the adapter and pruned by deleteHandler. Worker threads only read
	 * copies of it.
	 */
	private List<SearchGoodsBean> favList = new ArrayList<SearchGoodsBean>();
	private Handler handler;
	private Handler deleteHandler;
	ProgressDialog progressDialog;

	// 创建实例并绑定宿主Activity
	public static MShoucangFragment newInstance(FavoriteIndexActivity context) {
		// The stored activity holds only until onCreateView replaces it with the attached
		// activity.
		MShoucangFragment f = new MShoucangFragment();
		f.mContext = context;

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = (FavoriteIndexActivity) getActivity();
		// v must be inflated before initViews runs, because initViews looks up every view through
		// it.
		v = inflater.inflate(R.layout.fragment_my_favorite, container, false);
		TextView bianji = (TextView) v.findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		TextView shanchu = (TextView) v.findViewById(R.id.shanchu);
		shanchu.setOnClickListener(this);
		TextView quanxuan = (TextView) v.findViewById(R.id.quanxuan);
		quanxuan.setOnClickListener(this);
		initViews();
		initClearDialog();
		return v;
	}

	public void initViews() {
		lv_favorite_list = (ListView) v.findViewById(R.id.lv_favorite_list);
		// The adapter receives favList itself, so rows that deleteHandler removes from favList also
		// disappear from the adapter.
		favListAdapter = new MyMFavoriteListAdapter(mContext, favList);
		lv_favorite_list.setAdapter(favListAdapter);
		ll_favorite_loading = (LinearLayout) v.findViewById(R.id.ll_favorite_loading);
		tv_no_record = (TextView) v.findViewById(R.id.tv_favorite_no_record);
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(getResources().getString(R.string.submit_loading));
		progressDialog.setCancelable(false);
		// The changed window attributes are written back. Alpha 0.7 makes the dialog partly
		// see-through, and dimAmount 0.5 darkens the screen behind it.
		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.7f; // 透明度
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressDialog.dismiss();
				ll_favorite_loading.setVisibility(View.GONE);
				// A what of 200 means obj holds the response body. Its "data" object is mapped to
				// a GoodsBean, an empty list shows the no-record text, and any parse or null
				// failure is caught and reported with a toast.
				if (msg.what == 200) {
					try {
						LogUtil.d(TAG, "msg.obj-------" + msg.obj);
						JSONObject json = JSON.parseObject((String) msg.obj).getJSONObject("data");
						GoodsBean goodsBean = JSON.toJavaObject(json, GoodsBean.class);
						if (goodsBean.getList().size() == 0)
							tv_no_record.setVisibility(View.VISIBLE);
						else {
							LogUtil.d(TAG, "goodsBean-------" + goodsBean.toString());
							favListAdapter.appendToList(goodsBean.getList());
						}
					} catch (Exception e) {
						Toast.makeText(mContext, "后台数据出错", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
					// On a failed load, the no-record text is hidden rather than shown.
					tv_no_record.setVisibility(View.GONE);
				}
			}
		};
		deleteHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Keeps only the items the worker could not delete. For example, favList [A,B,C]
				// with B deleted gives obj [A,C], so favList becomes [A,C].
				favList.retainAll((List<?>) msg.obj);
				favListAdapter.notifyDataSetChanged();
				progressDialog.dismiss();
				ll_favorite_loading.setVisibility(View.GONE);
				// After a partial selection is deleted, favList is still non-empty, so the count
				// toast appears even when arg2 is 0.
				if (favList.size() == 0) {
					Toast.makeText(mContext, mContext.getString(R.string.cancel_favorite_success),
							Toast.LENGTH_SHORT).show();
					tv_no_record.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(mContext, "成功删除" + msg.arg1 + "条记录," + msg.arg2 + "操作失败！", Toast.LENGTH_SHORT).show();

				}
			}
		};

		if (!NetworkUtils.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.network_unavailable_message), Toast.LENGTH_SHORT)
					.show();
		} else {
			// Loading results are handled by handler and deletion results by deleteHandler; both
			// requesters are created only when the network check passes.
			httpRequesterNew = new HttpRequesterNew(mContext, 1, handler);
			deleteRequester = new HttpRequesterNew(mContext, 1, deleteHandler);
			HashMap<String, String> parameters = new HashMap<String, String>();
			// The session token from MyApplication goes with every request, including the delete
			// calls.
			parameters.put("token", MyApplication.getTokenString());
			httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode("member_maisha_favorite", parameters));
			// The row click listener is only installed when the network check passed.
			lv_favorite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// In edit mode a tap toggles the row's checkbox and adds or removes that row's
					// mid in the adapter's selection; outside edit mode it opens the item's detail.
					if (favListAdapter.getBianjiFlag()) {
						// This relies on the adapter having tagged each row view with its
						// ViewHolder.
						MyMFavoriteListAdapter.ViewHolder holder = (MyMFavoriteListAdapter.ViewHolder) view.getTag();
						holder.item_cb.toggle();
						if (holder.item_cb.isChecked()) {
							favListAdapter.getSelectedList().add(favListAdapter.getItem(position).getMid());
						} else {
							favListAdapter.getSelectedList().remove(favListAdapter.getItem(position).getMid());
						}
						favListAdapter.notifyDataSetChanged();
					} else {
						// Indexing favList works because the adapter displays this same list.
						SearchGoodsBean product = favList.get(position);
						if (!NetworkUtils.isNetworkConnected(mContext)) {
							Toast.makeText(mContext, mContext.getString(R.string.network_unavailable_message),
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(mContext, MsDetailActivity.class);
							// The detail screen receives the favorite's mid under the key "id".
							intent.putExtra("id", product.getMid());
							startActivity(intent);
						}
					}
				}
			});

		}
	}

	/**
	 * clearView is built once by initClearDialog. dialog is created lazily by clear and then
	 * reused.
	 */
	public View clearView;
	public AlertDialog dialog;
	public boolean bianjiFlag = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		favListAdapter.stopRequestQueue();
	}

	/**
	 * 初始化清除UI
	 */
	@SuppressLint("InflateParams")
	public void initClearDialog() {
		ClearClickListener clearClickListener = new ClearClickListener();
		// The view is inflated with no parent, so it stays unattached until clear() makes it the
		// dialog's content.
		clearView = mContext.getLayoutInflater().inflate(R.layout.clear_dialog, null);
		TextView cancel = (TextView) clearView.findViewById(R.id.cancel);
		cancel.setOnClickListener(clearClickListener);
		TextView confirm = (TextView) clearView.findViewById(R.id.confirm);
		confirm.setOnClickListener(clearClickListener);
	}

	// 清空收藏
	public void qingkongfav() {
		// With no favorites, no thread is started and deleteHandler is never told, so the loading view
		// stays hidden.
		if (favList.size() > 0) {
			ll_favorite_loading.setVisibility(View.VISIBLE);
			// The worker deletes from a copy; deleteHandler keeps in favList what the copy kept.
			final List<SearchGoodsBean> left = new ArrayList<SearchGoodsBean>(favList);
			// The network calls run on this background thread, and the result goes back to the
			// main thread only through deleteHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					int mycount = 0;
					// Deletion goes through the copy's own iterator so a favorite can be removed
					// while looping; removing through the list itself during the loop would throw
					// ConcurrentModificationException.
					for (Iterator<SearchGoodsBean> it1 = left.iterator(); it1.hasNext();) {
						SearchGoodsBean product = it1.next();
						HashMap<String, String> parameters = new HashMap<String, String>();
						parameters.put("token", MyApplication.getTokenString());
						parameters.put("mid", product.getMid());
						// executeDo runs synchronously on this thread and returns whether the
						// server accepted the delete.
						if (deleteRequester
								.executeDo(deleteRequester.HttpURLEncode("member_maisha_favorite_del", parameters),
										false)) {
							mycount++;
							it1.remove();
						}
					}
					Message msg = new Message();
					// For example, 5 favorites with 4 deleted gives arg1 4, arg2 1, and obj
					// holding the one survivor.
					msg.arg1 = mycount;
					// 删除成功的已从列表移除，剩下的即为失败数
					msg.arg2 = left.size();
					msg.obj = left;
					deleteHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Both buttons close the dialog, and only confirm goes on to qingkongfav. The dialog exists by
	 * then because clear created it before showing clearView.
	 */
	class ClearClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:// 取消
				dialog.dismiss();
				break;
			case R.id.confirm: // 确定清空
				dialog.dismiss();
				qingkongfav();
				break;
			default:
				break;
			}
		}
	}

	public void clear(View view) {
		// With no favorites, only a toast is shown. The first call with items builds the dialog,
		// and later calls just show it again.
		if (favList.size() == 0)
			Toast.makeText(mContext, "已经没有收藏", Toast.LENGTH_SHORT).show();
		else if (dialog == null) {
			dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.fmdialog)).create();
			dialog.setCanceledOnTouchOutside(false);
			// show() comes first because AlertDialog fills its window with its own layout when
			// first shown. Setting clearView afterwards keeps it from being overwritten.
			dialog.show();
			dialog.setContentView(clearView);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			android.view.WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			// The dialog takes 60% of the screen width, for example 648 px on a 1080 px wide
			// screen.
			layoutParams.width = (int) (MyApplication.getScreenSize().x * 0.6);
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialogWindow.setAttributes(layoutParams);
		} else {
			dialog.show();
		}
	}

	public void bianji(View view) {
		// Each press flips the adapter's flag and starts an empty selection, so a leftover
		// selection never carries over.
		if (favListAdapter.getBianjiFlag())
			favListAdapter.setBianjiFlag(false);
		else
			favListAdapter.setBianjiFlag(true);
		favListAdapter.setIsSelected(new ArrayList<String>());
	}

	/**
	 * 全选
	 * 
	 * @param view
	 */
	public void quanxuan(View view) {
		// The selection is reset first so repeated presses never add a mid twice. For example, 3
		// favorites give a selection of exactly 3 mids.
		favListAdapter.setIsSelected(new ArrayList<String>());
		for (int i = 0; i < favList.size(); i++) {
			favListAdapter.getSelectedList().add(favList.get(i).getMid());
		}
		favListAdapter.notifyDataSetChanged();
	}

	// 删除多条收藏
	public void shanchu(View view) {
		// Nothing happens unless the adapter flag is set and at least one mid is selected. The
		// flag is cleared before the worker starts.
		if (favListAdapter.getBianjiFlag()) {
			if (favListAdapter.getSelectedList().size() > 0) {
				favListAdapter.setBianjiFlag(false);
				ll_favorite_loading.setVisibility(View.VISIBLE);
				// The worker deletes from copies of favList and of the selection; deleteHandler keeps in
				// favList what the copy kept.
				final List<SearchGoodsBean> left = new ArrayList<SearchGoodsBean>(favList);
				// The worker works on its own copy, so taps made while it runs cannot change what
				// it deletes.
				final List<String> selected = new ArrayList<String>(favListAdapter.getSelectedList());
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						int mycount = 0;
						// numcount is the selection size at the start. arg2 = numcount - mycount
						// therefore counts failed deletes and any selected mid with no matching
						// favorite. For example, 3 selected and 2 deleted gives arg1 2, arg2 1.
						int numcount = selected.size();
						for (Iterator<SearchGoodsBean> it1 = left.iterator(); it1.hasNext();) {
							SearchGoodsBean product = it1.next();
							// Once every selected mid has been deleted, the rest of favList is not
							// scanned.
							if (selected.size() == 0)
								break;
							int donum1 = 0, donum2 = 0;
							LogUtil.d(TAG, "donum1----------=" + donum1);
							// Each favorite is matched against the selected mids; a match that
							// deletes on the server is removed from both copies, then the
							// inner loop breaks so it2 is not used after
							// removing from it. A match whose request fails stays in both, so it
							// still counts toward arg2.
							for (Iterator<String> it2 = selected.iterator(); it2.hasNext();) {
								String goodsid = it2.next();
								LogUtil.d(TAG, "donum2----------=" + donum2);
								if (product.getMid().equals(goodsid)) {
									HashMap<String, String> parameters = new HashMap<String, String>();
									parameters.put("token", MyApplication.getTokenString());
									parameters.put("mid", product.getMid());
									if (deleteRequester.executeDo(
											deleteRequester.HttpURLEncode("member_maisha_favorite_del", parameters),
											false)) {
										mycount++;
										it2.remove();
										it1.remove();
										break;
									}
								}
								donum2++;
							}
						}
						msg.arg1 = mycount;
						msg.arg2 = numcount - mycount;
						msg.obj = left;
						deleteHandler.sendMessage(msg);
					}
				}).start();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from views with other ids fall through without any action.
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
		}
	}
}
