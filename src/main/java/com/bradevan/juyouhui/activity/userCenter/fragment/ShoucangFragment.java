/*
 * Shows the signed-in user's favorite goods in a list and lets the user open a product, select
 * items in an edit mode, delete the selection or clear everything. The list is fetched with a GET
 * whose reply reaches `handler` on the main thread. Deletions run on a worker thread against a
 * copy of `favList`, and each delete request is sent in turn. The worker then posts the surviving
 * copy to `deleteHandler`, which trims `favList` to match and refreshes the adapter. Edit mode and
 * the selected goods ids live in the adapter, which both the buttons and the item clicks read and
 * change.
 */
package com.bradevan.juyouhui.activity.userCenter.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.activity.soujia.ProductDetailActivity;
import com.bradevan.juyouhui.activity.userCenter.FavoriteIndexActivity;
import com.bradevan.juyouhui.adapter.MyFavoriteListAdapter;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.GoodsBean;
import com.bradevan.juyouhui.model.SearchGoodsBean;
import com.bradevan.juyouhui.net.HttpRequesterNew;
import com.bradevan.juyouhui.util.Constant;
import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * `favList` is changed only on the main thread, in the handlers and click code; worker threads
 * read and change only their own copies.
 */
public class ShoucangFragment extends BaseFragment implements View.OnClickListener {

    private FavoriteIndexActivity mContext;
    protected static final String TAG = "ShoucangFragment";
    @Res(R.id.lv_favorite_list)
    private ListView lv_favorite_list; // 收藏列表

    /**
     * Backing list given to the adapter in `initViews`; delete results are applied to it with
     * `retainAll`.
     */
    private List<SearchGoodsBean> favList = new ArrayList<SearchGoodsBean>();
    private MyFavoriteListAdapter favListAdapter;

    private HttpRequesterNew httpRequesterNew;
    /**
     * Used from the worker threads in `qingkongfav` and `shanchu`, where `executeDo` is called
     * synchronously for each goods id.
     */
    private HttpRequesterNew deleteRequester;

    private Handler handler;
    /**
     * Receives the outcome of a batch deletion: `arg1` is the number deleted, `arg2` the number
     * that failed, and `obj` the copy of the list that still holds the rows that were not deleted.
     */
    private Handler deleteHandler;
    private ProgressDialog progressDialog;

    @Res(R.id.ll_favorite_loading)
    private LinearLayout ll_favorite_loading;

    @Res(R.id.tv_favorite_no_record)
    private TextView tv_no_record;

    /**
     * Built on the first call to `clear` and shown again on later calls; `ClearClickListener`
     * dismisses it.
     */
    public AlertDialog dialog;
    public View clearView;

    @Res(R.id.quanxuan)
    private TextView quanxuanTV;

    @Res(R.id.shanchu)
    private TextView shanchuTV;

    @Res(R.id.bianji)
    private TextView bianjiTV;

    public boolean bianjiFlag = false;

    /**
     * mContext is set here, and again by init for a fragment the system recreates without it.
     */
    public static ShoucangFragment newInstance(FavoriteIndexActivity mContext) {
        ShoucangFragment f = new ShoucangFragment();
        f.mContext = mContext;
        return f;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my_favorite;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // `mContext` must be set before the other two calls, because both use it for the adapter,
        // the dialogs and the inflater.
        mContext = (FavoriteIndexActivity) getActivity();
        initViews();
        initClearDialog();
    }

    public void initViews() {

        favListAdapter = new MyFavoriteListAdapter(mContext, favList);
        lv_favorite_list.setAdapter(favListAdapter);

        // Non-cancelable dialog that both handlers dismiss when a result arrives.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getResources().getString(R.string.submit_loading));
        progressDialog.setCancelable(false);

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the dialog window 70% opaque and dims what is behind it by half.
        lp.alpha = 0.7f;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);

        // Handles the reply to the favorites GET, and hides the loading view whatever the outcome.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.dismiss();
                ll_favorite_loading.setVisibility(View.GONE);
                // The reply counts as successful only when `what` is 200; anything else gives the
                // failure toast and hides the no-record text.
                if (msg.what == 200) {
                    try {
                        LogUtil.d(TAG, "msg.obj-------" + msg.obj);
                        // Reads the `data` object of the reply into a `GoodsBean`. A parse error,
                        // a missing `data` object or a null list all end in the catch block's
                        // toast.
                        JSON json = JSON.parseObject((String) msg.obj).getJSONObject("data");
                        GoodsBean goodsBean = JSON.toJavaObject(json, GoodsBean.class);
                        // An empty list shows the no-record text; otherwise the goods are handed
                        // to the adapter.
                        if (goodsBean.getList().size() == 0) {
                            tv_no_record.setVisibility(View.VISIBLE);
                        } else {
                            LogUtil.d(TAG, "goodsBean-------" + goodsBean.toString());
                            favListAdapter.appendToList(goodsBean.getList());
                        }

                    } catch (Exception e) {
                        Toast.makeText(mContext, "后台数据出错", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    tv_no_record.setVisibility(View.GONE);
                }
            }

        };

        deleteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The copy holds the same objects as `favList`, so `retainAll` drops exactly the
                // rows the worker deleted. For example, 5 rows with 2 deleted leaves 3.
                favList.retainAll((List<?>) msg.obj);
                favListAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
                ll_favorite_loading.setVisibility(View.GONE);
                // When the list is now empty the success message and the no-record view appear;
                // otherwise the toast reports the deleted and failed counts from `arg1` and
                // `arg2`.
                if (favList.size() == 0) { // 收藏列表已经清空
                    Toast.makeText(mContext, mContext.getString(R.string.cancel_favorite_success),
                            Toast.LENGTH_SHORT).show();
                    tv_no_record.setVisibility(View.VISIBLE); // 显示没有记录
                } else {
                    Toast.makeText(mContext, "成功删除" + msg.arg1 + "条记录," + msg.arg2 + "操作失败！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        };

        // Without a connection no request is sent, the requesters stay null and no list or button
        // listeners are attached.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.network_unavailable_message), Toast.LENGTH_SHORT).show();
        } else {
            // Both requesters share the context; handler receives the list load, deleteHandler the
            // results of deletions.
            httpRequesterNew = new HttpRequesterNew(mContext, 1, handler);
            deleteRequester = new HttpRequesterNew(mContext, 1, deleteHandler);
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", MyApplication.getTokenString());
            // Loads the favorites for the current token through the `member_goods_favorite`
            // endpoint.
            httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode("member_goods_favorite", parameters));

            // 收藏列表点击事件
            lv_favorite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In edit mode a tap toggles the row's checkbox and adds or removes its goods
                    // id in the adapter's selection, keeping the two in step. The holder is read
                    // from the row view's tag.
                    if (favListAdapter.getBianjiFlag()) {
                        MyFavoriteListAdapter.ViewHolder holder = (MyFavoriteListAdapter.ViewHolder) view.getTag();
                        holder.item_cb.toggle();
                        if (holder.item_cb.isChecked()) {
                            favListAdapter.getSelectedList().add(favListAdapter.getItem(position).getGoods_id());
                        } else {
                            favListAdapter.getSelectedList().remove(favListAdapter.getItem(position).getGoods_id());
                        }
                        favListAdapter.notifyDataSetChanged();
                    } else {
                        // Outside edit mode a tap opens the product, but only after a fresh
                        // connectivity check.
                        SearchGoodsBean product = favList.get(position);
                        if (!NetworkUtils.isNetworkConnected(mContext)) {
                            Toast.makeText(mContext, mContext.getString(R.string.network_unavailable_message), Toast.LENGTH_SHORT).show();
                        } else {
                            // The product is both stored in the shared `Constant.product` and
                            // passed as an extra, with `isParity` set to false.
                            Constant.product = product;
                            Intent intent = new Intent(mContext, ProductDetailActivity.class);
                            intent.putExtra("isParity", false);
                            intent.putExtra("product", product);
                            startActivity(intent);
                        }
                    }
                }
            });

            // All three buttons go through this fragment's `onClick`.
            bianjiTV.setOnClickListener(this);
            quanxuanTV.setOnClickListener(this);
            shanchuTV.setOnClickListener(this);
        }
    }

    /**
     * Inflates the confirm-clear layout once and wires its cancel and confirm buttons; `clear`
     * later uses this view as the dialog content.
     */
    public void initClearDialog() {
        ClearClickListener clearClickListener = new ClearClickListener();
        clearView = mContext.getLayoutInflater().inflate(R.layout.clear_dialog, null);
        TextView cancel = (TextView) clearView.findViewById(R.id.cancel);
        cancel.setOnClickListener(clearClickListener);
        TextView confirm = (TextView) clearView.findViewById(R.id.confirm);
        confirm.setOnClickListener(clearClickListener);
    }

    /**
     * Deletes every favorite, one request per item, and does nothing when the list is already
     * empty. It is reached from the confirm button of the clear dialog.
     */
    public void qingkongfav() {
        if (favList.size() > 0) {
            ll_favorite_loading.setVisibility(View.VISIBLE);
            // The worker deletes from a copy; deleteHandler keeps in favList what the copy kept.
            final List<SearchGoodsBean> left = new ArrayList<SearchGoodsBean>(favList);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int mycount = 0;
                    // Walks the copy on a worker thread and removes each item whose delete request
                    // succeeds; items whose request fails stay in the list.
                    Iterator<SearchGoodsBean> itt = left.iterator();
                    while (itt.hasNext()) {
                        SearchGoodsBean product = itt.next();
                        HashMap<String, String> parameters = new HashMap<String, String>();
                        parameters.put("token", MyApplication.getTokenString());
                        parameters.put("goods_id", product.getGoods_id());

                        boolean result = deleteRequester.executeDo(
                                deleteRequester.HttpURLEncode("member_goods_favorite_del", parameters), false);
                        if (result) {
                            mycount++;
                            itt.remove();
                        }
                    }
                    // Since successes are removed from `left`, its size is the failure count. For
                    // example, 4 items with 3 successes gives `arg1` 3 and `arg2` 1.
                    Message msg = new Message();
                    msg.arg1 = mycount;
                    // items still in the list are the ones whose deletion failed
                    msg.arg2 = left.size();
                    msg.obj = left;
                    deleteHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Asks for confirmation before clearing; an empty list only shows a toast.
     */
    public void clear(View view) {
        if (favList.size() == 0) {
            Toast.makeText(mContext, "已经没有收藏", Toast.LENGTH_SHORT).show();
        } else {
            if (dialog == null) {
                // The dialog is themed with `R.style.fmdialog` and can't be closed by touching
                // outside it.
                dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.fmdialog)).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The custom view is set after `show()`, so it replaces the layout that
                // `AlertDialog` installs when it is first shown.
                dialog.setContentView(clearView);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);

                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

                // Sets the dialog width to 60% of the screen width; for example, 1080 px wide
                // gives 648 px.
                layoutParams.width = (int) (MyApplication.getScreenSize().x * 0.6); // 宽度为屏幕宽度的60%

                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                dialogWindow.setAttributes(layoutParams);

            } else {
                dialog.show();
            }
        }

    }

    /**
     * 编辑
     *
     * @param view
     */
    public void bianji(View view) {
        // Flips edit mode on or off and starts each mode with an empty selection.
        if (favListAdapter.getBianjiFlag()) {
            favListAdapter.setBianjiFlag(false);
        } else {
            favListAdapter.setBianjiFlag(true);
        }
        // A new list replaces the selection, so ids picked in an earlier edit session are dropped.
        favListAdapter.setIsSelected(new ArrayList<String>());
    }

    /***
     * 全选
     *
     * @param view
     */
    public void quanxuan(View view) {
        // Rebuilds the selection from every goods id in `favList`, so pressing it twice does not
        // add duplicates.
        favListAdapter.setIsSelected(new ArrayList<String>());
        for (int i = 0; i < favList.size(); i++) {
            favListAdapter.getSelectedList().add(favList.get(i).getGoods_id());
        }
        favListAdapter.notifyDataSetChanged();
    }

    /***
     * 删除
     *
     * @param view
     */
    public void shanchu(View view) {
        // Acts only in edit mode with at least one id selected. Edit mode is left before the
        // worker starts.
        if (favListAdapter.getBianjiFlag() && favListAdapter.getSelectedList().size() > 0) {
            favListAdapter.setBianjiFlag(false);
            ll_favorite_loading.setVisibility(View.VISIBLE);
            // The worker deletes from copies of favList and of the selection; deleteHandler keeps in
            // favList what the copy kept.
            final List<SearchGoodsBean> left = new ArrayList<SearchGoodsBean>(favList);
            // The selection is copied as well, because the worker removes ids from it as they are
            // deleted.
            final List<String> selected = new ArrayList<String>(favListAdapter.getSelectedList());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    int mycount = 0;
                    // Records the selected count before any removal so that failures can be worked
                    // out at the end.
                    int numcount = selected.size();
                    // Runs on a worker thread and removes from the copy; deleteHandler then drops the
                    // same rows from favList, the list the adapter displays, and tells the adapter.
                    Iterator<SearchGoodsBean> itt = left.iterator();
                    while (itt.hasNext()) {
                        SearchGoodsBean product = itt.next();
                        int donum1 = 0;
                        int donum2 = 0;
                        // Once every selected id has been deleted, the walk stops early.
                        if (selected.size() == 0)
                            break;

                        LogUtil.d(TAG, "donum1----------=" + donum1);
                        // A match is removed from both copies only when the server call succeeds,
                        // so a failed id stays selected and its row stays in the list.
                        for (Iterator<String> iterator = selected.iterator(); iterator.hasNext(); ) {
                            String goodsid = iterator.next();
                            LogUtil.d(TAG, "donum2----------=" + donum2);
                            donum2 = donum2 + 1;
                            if (product.getGoods_id().equals(goodsid)) {
                                HashMap<String, String> parameters = new HashMap<String, String>();
                                parameters.put("token", MyApplication.getTokenString());
                                parameters.put("goods_id", product.getGoods_id());

                                boolean result = deleteRequester.executeDo(
                                        deleteRequester.HttpURLEncode("member_goods_favorite_del", parameters), false);
                                if (result) {
                                    mycount++;
                                    iterator.remove();
                                    itt.remove();
                                    break;
                                }
                            }
                        }
                    }

                    msg.arg1 = mycount;
                    // Ids that failed or matched no row count as failures. For example, 3 selected
                    // with 2 deleted gives `arg1` 2 and `arg2` 1.
                    msg.arg2 = numcount - mycount;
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
        // `favListAdapter` is created in `initViews`, so this relies on `init` having run.
        favListAdapter.stopRequestQueue();
    }

    /**
     * Handles the two buttons of the clear dialog; both close it, and only confirm starts
     * `qingkongfav`.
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
     * Sends the edit, select-all and delete buttons to their methods by view id.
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
