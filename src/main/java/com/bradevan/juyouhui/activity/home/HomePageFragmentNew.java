/*
 * Shows a product list from data.mslist under a header view, using a token-authenticated request
 * sent from init. The response reaches handler as a Message. handler hides the activity's progress
 * bar, parses each entry into an SHMsBean and appends it to data before notifying the adapter;
 * messages with other codes are ignored.
 */
package com.bradevan.juyouhui.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragment;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.SHMsBean;
import com.bradevan.juyouhui.net.JSONHelper;
import com.bradevan.juyouhui.net.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragmentNew extends BaseFragment

{

	@Res(R.id.listView)
	private ListView listView;
	private List<SHMsBean> data;
	private MoreColumnsListAdapter adapter;
	private RequestQueue mRequestQueue;

	private View header_view;

	private final String url = "https://open.shop.example/oauth/index";

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_home_page;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		header_view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_home_header_view, null);
		listView.addHeaderView(header_view);
		// init assigns data and adapter before it returns, and handleMessage uses both.
		data = new ArrayList<SHMsBean>();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MyApplication.getTokenString());
		RequestUtils.doRequest(getActivity(), url, params, handler);


		mRequestQueue = Volley.newRequestQueue(getActivity());
		adapter = new MoreColumnsListAdapter(getActivity(), mRequestQueue, data);
		// Three columns are set here, so each row shows three items.
		adapter.setColumn(3);

		listView.setAdapter(adapter);

	}

	@Override
	public void onDestroyView() {
		// Stops the queue's dispatchers when the view goes away.
		mRequestQueue.stop();
		super.onDestroyView();
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The getActivity() check skips the message once the fragment is detached, since the
			// progress bar is looked up in the activity.
			if (msg.what == 200 && getActivity() != null) {
				//获取数据成功后，相应内容加载

					((ProgressBar) getActivity().findViewById(R.id.pb_ms_detail)).setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

				try {
					JSONObject jsonObj = new JSONObject((String) msg.obj);
					JSONObject o = JSONHelper.optJSONObject(jsonObj, "data");

					JSONArray array = JSONHelper.optJSONArray(o, "mslist");
					// A missing mslist gives an empty array. A JSONException while parsing adds no
					// products, since beans are copied into data only after every entry is parsed.
					final SHMsBean[] beans;
					if (array == null)
						beans = new SHMsBean[0];
					else {
						beans = new SHMsBean[array.length()];
						for (int i = 0; i < array.length(); i++) {
							beans[i] = new SHMsBean();
							beans[i].deserialize(array.getJSONObject(i));
						}
					}

					// Products are appended, so a second message would add its set after the
					// first.
					for (SHMsBean bean : beans) {
						data.add(bean);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

}
