/*
 * Edits an existing shipping address passed in the launching intent, prefilling the form and
 * letting the user pick a province, city and county from a popup of three linked lists built from
 * a JSON asset. The district tables are parsed once into three arrays, and the load methods filter
 * them by parent id into the shared Data lists that back the three adapters, each level's
 * highlighted index choosing the next level's parent. Confirm in the popup writes the chosen ids
 * and a joined label, and Save validates the fields and sends them as a GET request, finishing
 * with RESULT_OK on success. initPopWindowForCitys must run before loadProvinceData, because it
 * creates the adapters and fills the arrays.
 */
package com.bradevan.juyouhui.address;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

import java.io.InputStream;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in the string fields below: the id fields are seeded from the passed address
 * and overwritten by the popup's confirm, and checkData and sendData read them.
 */
public class MemberAddressUpdateActivity extends BaseFragmentActivity {
	@Res(R.id.member_receiver_district_edit_name_et)
	private EditText nameEt;
	@Res(R.id.member_receiver_district_edit_mobile_et)
	private EditText mobileEt;
	@Res(R.id.member_receiver_district_edit_button)
	private TextView button;
	@Res(R.id.member_receiver_district_edit_address_et)
	private EditText addressEt;
	@Res(R.id.member_receiver_district_edit_zip_et)
	private EditText zipEt;
	@Res(R.id.member_receiver_district_edit_save_btn)
	private Button saveBtn;

	/**
	 * name, mobile, address and zip are refreshed from the edit texts by checkData just before
	 * sendData, so they hold trimmed text only after a validation pass.
	 */
	private String name;
	private String mobile;
	private String address;
	private String zip;
	private AddressDistrict addressDistrict;
	private String tel;
	/**
	 * The "0" start value is replaced in initInfoView by the address's own flag, which is then
	 * sent unchanged as the default parameter.
	 */
	private String defaultFlag = "0";
	private String id;
	private String provinceId;
	private String cityId;
	private String areaId;
	/**
	 * The labels are set by item clicks and by confirm; area holds the passed address's text until
	 * confirm replaces it with the joined labels.
	 */
	private String province;
	private String city;
	private String county;
	private String area;

	/**
	 * Each adapter is built over one of the Data lists, and its stored selection index is what the
	 * confirm handler reads back.
	 */
	private MyAdapter provinceAdapter;
	private MyAdapter cityAdapter;
	private MyAdapter countyAdapter;

	private ListView provinceListView;
	private ListView cityListView;
	private ListView countyListView;
	private PopupWindow citypopupWindow;

	/**
	 * Full district tables from the asset, filtered by parent id into the Data lists; a table
	 * stays null if the JSON fails to parse before its section is reached.
	 */
	Area[] provinces;
	Area[] citys;
	Area[] areas;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_member_address_update;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		// The address must arrive as a Serializable extra named "addressInfo"; without it an error
		// toast is shown and the activity finishes before any view setup.
		addressDistrict = (AddressDistrict) getIntent().getSerializableExtra(
				"addressInfo");
		if (addressDistrict == null) {
			ToastUtil.show(this, "系统参数错误");
			finish();
			// Returning here keeps initInfoView from reading the null address.
			return;
		}

		// The ids are filled before the popup exists, so saving without opening the picker keeps
		// the address's original province, city and area ids.
		initInfoView();

		initPopWindowForCitys();
		// Lists provinces whose fid is "0" and cascades index 0 into the city and county lists. It
		// throws if the asset yielded no matching province, because of get(0).
		loadProvinceData("0", 0, 0, 0);
		provinceAdapter.setSelection(0);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Moving focus to the label and hiding the keyboard keeps it from covering the
					// popup; any view in the window gives the same window token.
					button.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);

					citypopupWindow.setAnimationStyle(R.style.PopupAnimation);
					// With NO_GRAVITY at 0,0 and the fill-parent size set in
					// initPopWindowForCitys, the popup covers the window.
					citypopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
					citypopupWindow.update();

				} catch (Exception e) {
					// A failure to show is printed and swallowed, leaving the form unchanged.
					e.printStackTrace();
				}
			}
		});

		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// sendData runs only after checkData has filled the fields it sends.
				if (checkData()) {
					sendData();
				}
			}
		});

	}

	private void initInfoView() {
		// Only the ids and the area text are copied; the province, city and county labels stay
		// null until the picker sets them.
		id = addressDistrict.getId();
		provinceId = addressDistrict.getProvinceid();
		cityId = addressDistrict.getCityid();
		areaId = addressDistrict.getAreaid();
		area = addressDistrict.getArea();
		tel = addressDistrict.getTel();
		defaultFlag = addressDistrict.getDefaultX();
		nameEt.setText(addressDistrict.getName());
		mobileEt.setText(addressDistrict.getMobile());
		button.setText(addressDistrict.getArea());
		addressEt.setText(addressDistrict.getAddress());
		zipEt.setText(addressDistrict.getZip());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void initPopWindowForCitys() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.wheelpopupforcity, null);
		provinceListView = (ListView) layout.findViewById(R.id.list);
		cityListView = (ListView) layout.findViewById(R.id.list1);
		countyListView = (ListView) layout.findViewById(R.id.list2);
		layout.invalidate();
		// Both dimensions fill the parent, so the popup's own buttons are the way out of it.
		citypopupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		Button cityCancelBtn = (Button) layout
				.findViewById(R.id.pickcitycancle);
		Button cityConfirmBtn = (Button) layout
				.findViewById(R.id.pickcityconfirm);
		cityCancelBtn.getPaint().setFakeBoldText(false);
		cityCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				citypopupWindow.dismiss();
				citypopupWindow.setFocusable(false);
			}
		});

		cityConfirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The region is the one the three lists highlight; an empty city or county list
				// gives that level "0". The labels are joined with no separator.
				Area selected = Data.DistrictProvinceArrayList.get(provinceAdapter.getSelection());
				// Example: with highlights 2, 0 and 1, the ids come from the third listed
				// province, the first of its cities and the second of that city's counties.
				provinceId = selected.getId();
				province = selected.getName();
				cityId = Data.DistrictCityArrayList.isEmpty() ? "0" : Data.DistrictCityArrayList.get(cityAdapter.getSelection()).getId();
				city = Data.DistrictCityArrayList.isEmpty() ? "" : Data.DistrictCityArrayList.get(cityAdapter.getSelection()).getName();
				areaId = Data.DistrictCountyArrayList.isEmpty() ? "0" : Data.DistrictCountyArrayList.get(countyAdapter.getSelection()).getId();
				county = Data.DistrictCountyArrayList.isEmpty() ? "" : Data.DistrictCountyArrayList.get(countyAdapter.getSelection()).getName();
				// For province "A", city "B" and an empty county list, area becomes "AB" and
				// areaId "0".
				area = province + city + county;
				citypopupWindow.dismiss();
				citypopupWindow.setFocusable(false);
				Toast.makeText(MemberAddressUpdateActivity.this, area,
						Toast.LENGTH_LONG).show();
				button.setText(area);
			}

		});

		// getFromAssets returns "" when the asset can't be read, so the JSONObject constructor
		// throws and the catch below leaves all three arrays null.
		String json = getFromAssets("distinct.json");
		JSONObject districts;
		try {
			districts = new JSONObject(json);
			// getString gives the array's JSON text, which is then parsed again into a JSONArray.
			String provinceJson = districts.getString("provinces");
			JSONArray provinceBeans = new JSONArray(provinceJson);
			provinces = new Area[provinceBeans.length()];
			for (int i = 0; i < provinces.length; i++) {
				provinces[i] = new Area();
				// Each entry is filled by Area.deserialize from the object at the same index, so
				// array order follows the asset.
				provinces[i].deserialize(provinceBeans.getJSONObject(i));
			}

			String cityJson = districts.getString("citys");
			JSONArray cityBeans = new JSONArray(cityJson);
			citys = new Area[cityBeans.length()];
			for (int i = 0; i < citys.length; i++) {
				citys[i] = new Area();
				citys[i].deserialize(cityBeans.getJSONObject(i));
			}

			String areaJson = districts.getString("areas");
			JSONArray areaBeans = new JSONArray(areaJson);
			areas = new Area[areaBeans.length()];
			for (int i = 0; i < areas.length; i++) {
				areas[i] = new Area();
				areas[i].deserialize(areaBeans.getJSONObject(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Set before the first show, so the popup can take focus when the picker button opens it.
		citypopupWindow.setFocusable(true);
		// The load methods clear and refill these Data lists in place and then call
		// notifyDataSetChanged, which is how each column refreshes.
		provinceAdapter = new MyAdapter(this, Data.DistrictProvinceArrayList);
		cityAdapter = new MyAdapter(this, Data.DistrictCityArrayList);
		countyAdapter = new MyAdapter(this, Data.DistrictCountyArrayList);
		provinceListView.setAdapter(provinceAdapter);
		cityListView.setAdapter(cityAdapter);
		countyListView.setAdapter(countyAdapter);

		provinceListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped province becomes the highlight, and its id is the parent key for the
				// city reload with city and county index 0.
				provinceAdapter.setSelection(position);
				provinceAdapter.notifyDataSetChanged();
				String fid = Data.DistrictProvinceArrayList.get(position)
						.getId();
				province = Data.DistrictProvinceArrayList.get(position)
						.getName();
				// Both lower lists scroll back to the top, matching the index 0 that loadCityData
				// stores.
				cityListView.setSelection(0);
				countyListView.setSelection(0);
				loadCityData(fid, 0, 0);
			}
		});
		cityListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityAdapter.setSelection(position);
				cityAdapter.notifyDataSetChanged();

				// The city's id is the parent key for counties; Integer.parseInt below throws if
				// it isn't a decimal number.
				String fid = Data.DistrictCityArrayList.get(position).getId();
				city = Data.DistrictCityArrayList.get(position).getName();

				// Cities with id above 492 get no county level. The county list is emptied instead
				// of being filled from the areas array.
				if (Integer.parseInt(fid) <= 492) {
					loadAreaData(fid, 0);
					countyListView.setSelection(0);
				} else {
					// The county adapter's old selection index is kept, but confirm checks for the
					// empty list first and uses "0" and "".
					Data.DistrictCountyArrayList.clear();
					countyAdapter.notifyDataSetChanged();
				}

			}
		});
		countyListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				countyAdapter.setSelection(position);
				countyAdapter.notifyDataSetChanged();
				// Only the label is stored here; confirm reads the county id from the adapter's
				// selection.
				county = Data.DistrictCountyArrayList.get(position).getName();
			}
		});
	}

	/**
	 * Recursive cascade keyed by level: 0 fills provinces, 1 fills cities of fid, 2 fills counties
	 * of fid. provincePosition picks the province and cityPosition picks the city that feeds the
	 * next level.
	 */
	private void loadData(String fid, int level, int provincePosition, int cityPosition) {
		if (level == 0) {
			Data.DistrictProvinceArrayList.clear();
			for (Area province : provinces) {
				if ("0".equals(fid))
					Data.DistrictProvinceArrayList.add(province);
			}
			loadData(Data.DistrictProvinceArrayList.get(provincePosition).getId(), 1, 0, 0);
		}

		if (level == 1) {
			Data.DistrictCityArrayList.clear();
			for (Area city : citys) {
				if (city.getFid().equals(fid))
					Data.DistrictCityArrayList.add(city);
			}
			loadData(Data.DistrictCityArrayList.get(cityPosition).getId(), 2, 0, 0);
		}
		if (level == 2) {
			Data.DistrictCountyArrayList.clear();
			for (Area area : areas) {
				if (area.getFid().equals(fid)) {
					Data.DistrictCountyArrayList.add(area);
				}
			}
		}

	}

	/**
	 * Fills provinces with the given fid, selects index provincePosition, then cascades that
	 * province into cities, with cityPosition and areaPosition passed down. provincePosition must
	 * be within the filtered list.
	 */
	private void loadProvinceData(String fid, int provincePosition, int cityPosition, int areaPosition) {
		Data.DistrictProvinceArrayList.clear();
		for (int i = 0; i < provinces.length; i++) {
			Area province = provinces[i];
			if (province.getFid().equals(fid))
				Data.DistrictProvinceArrayList.add(province);
		}
		// The index is stored before notifyDataSetChanged so the redraw shows the highlight.
		provinceAdapter.setSelection(provincePosition);
		provinceAdapter.notifyDataSetChanged();

		String provinceFid = Data.DistrictProvinceArrayList.get(provincePosition).getId();
		loadCityData(provinceFid, cityPosition, areaPosition);
	}

	/**
	 * Index cityPosition must exist in a non-empty city list. An fid with no cities leaves the
	 * county list empty.
	 */
	private void loadCityData(String fid, int cityPosition, int areaPosition) {
		Data.DistrictCityArrayList.clear();

		for (int i = 0; i < citys.length; i++) {
			Area city = citys[i];
			if (city.getFid().equals(fid))
				Data.DistrictCityArrayList.add(city);
		}
		cityAdapter.setSelection(cityPosition);
		cityAdapter.notifyDataSetChanged();

		// With no cities, "0" becomes the parent key, so the county list holds only areas whose
		// fid is "0", if the asset has any.
		String cityFid = Data.DistrictCityArrayList.isEmpty() ? "0" : Data.DistrictCityArrayList.get(cityPosition).getId();
		loadAreaData(cityFid, areaPosition);
	}

	private void loadAreaData(String fid, int areaPosition) {
		Data.DistrictCountyArrayList.clear();
		for (Area area : areas) {
			if (area.getFid().equals(fid)) {
				Data.DistrictCountyArrayList.add(area);
			}
		}

		// areaPosition is stored without a bounds check; confirm reads it only when the county
		// list isn't empty.
		countyAdapter.setSelection(areaPosition);
		countyAdapter.notifyDataSetChanged();

	}

	private boolean checkData() {
		boolean flag = false;
		// The trimmed values are the ones sent, so spaces around the input never reach the
		// request.
		name = nameEt.getText().toString().trim();
		mobile = mobileEt.getText().toString().trim();
		address = addressEt.getText().toString().trim();
		zip = zipEt.getText().toString().trim();
		// Checks run in order and the first failure shows its toast and leaves flag false; zip is
		// not checked, and an empty zip is left out of the request.
		if (FormatUtil.isEmpty(name)) {
			ToastUtil.show(this, "收货人姓名不能为空！");
		} else if (FormatUtil.isEmpty(mobile)) {
			ToastUtil.show(this, "手机号码不能为空！");
		} else if (FormatUtil.isEmpty(address)) {
			ToastUtil.show(this, "详细地址不能为空！");
		} else if ((FormatUtil.isEmpty(provinceId) || FormatUtil
				.isEmpty(cityId)) || FormatUtil.isEmpty(areaId)) {
			ToastUtil.show(this, "收货省市不能为空！");
		} else {
			flag = true;
		}
		return flag;
	}

	private void sendData() {
		// area and tel are passed as null, so the request omits both keys and the joined label is
		// not sent.
		addRequest(
				new EditAddressDistrictRequest(id, name, provinceId, cityId,
						areaId, address, null, zip, null, mobile, defaultFlag),
				new APIDelegate<JSONDeserializable>() {

					@Override
					public void onResponse(
							APIResponse<JSONDeserializable> response) {
						// On failure the activity stays open with the entered data, so the user
						// can save again.
						if (response.isSuccess()) {
							ToastUtil.show(MemberAddressUpdateActivity.this,
									"地址修改成功！");
							// The result is set before finish so the launching activity receives
							// RESULT_OK.
							setResult(RESULT_OK);
							finish();
						} else {
							ToastUtil.show(MemberAddressUpdateActivity.this,
									"地址修改失败！");
						}
					}
				});

	}

	/**
	 * One request is built per save, with every parameter added in the constructor.
	 */
	class EditAddressDistrictRequest extends APISimpleRequest {
		private static final String API = "https://open.api-host.example/oauth/ship_address_edit";

		public final class Params {
			public static final String TOKEN = "token";
			public static final String ID = "id";
			public static final String NAME = "name";
			public static final String PROVINCEID = "provinceid";
			public static final String CITYID = "cityid";
			public static final String AREAID = "areaid";
			public static final String ADDRESS = "address";
			public static final String AREA = "area";
			public static final String TEL = "tel";
			public static final String ZIP = "zip";
			public static final String DEFAULT = "default";
			public static final String MOBILE = "mobile";
		}

		public EditAddressDistrictRequest(String id, String name,
				String provinceid, String cityid, String areaid,
				String address, String area, String zip, String tel,
				String mobile, String defaultFlag) {
			super(API);
			// The token is read from MyApplication when the request is built.
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.ID, id);
			addParameter(Params.NAME, name);
			addParameter(Params.PROVINCEID, provinceid);
			addParameter(Params.CITYID, cityid);
			addParameter(Params.AREAID, areaid);
			addParameter(Params.ADDRESS, address);
			// area, tel and zip are added only when non-empty; the other keys are added even when
			// their value is null.
			if (!FormatUtil.isEmpty(area)) {
				addParameter(Params.AREA, area);
			}
			if (!FormatUtil.isEmpty(tel)) {
				addParameter(Params.TEL, tel);
			}
			if (!FormatUtil.isEmpty(zip)) {
				addParameter(Params.ZIP, zip);
			}
			addParameter(Params.DEFAULT, defaultFlag);
			addParameter(Params.MOBILE, mobile);

			// GET: parameters are sent in the query string
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
				// Only the base API constant is logged, not the built URL.
				Log.d("》》》》", API);
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}

	}

	public void back(View v) {
		// Finishing without setResult leaves the activity's default result, RESULT_CANCELED, for
		// the caller.
		finish();
	}

	public String getFromAssets(String fileName) {
		// "" comes back when the asset can't be opened or read, since the exception is printed and
		// swallowed.
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int length = in.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			// The bytes are decoded as UTF-8, so the asset's names must be stored in that
			// encoding.
			result = EncodingUtils.getString(buffer, HTTP.UTF_8);
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}
}
