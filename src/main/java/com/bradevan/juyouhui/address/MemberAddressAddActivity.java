/*
 * Lets the user enter a new shipping address, pick its province, city and district from a
 * cascading picker in a popup, and submit it to the server. The region tables come from a bundled
 * JSON asset and are parsed once into three arrays. Each pick filters the next level's array by
 * the parent's id into the shared Data lists that back the three list views. The chosen ids and
 * names live in fields that the confirm button turns into a label and the save button sends.
 * initPopWindowForCitys has to run before loadProvinceData, because it also fills the arrays that
 * the load reads.
 */
package com.bradevan.juyouhui.address;

import android.content.Context;
import android.os.Bundle;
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
import com.bradevan.juyouhui.net.api.APICollectionRequest;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.ToastUtil;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberAddressAddActivity extends BaseFragmentActivity {
	@Res(R.id.member_receiver_district_new_name_et)
private EditText nameEt;
@Res(R.id.member_receiver_district_new_mobile_et)
private EditText mobileEt;
	@Res(R.id.member_receiver_district_new_button)
	private TextView button;
	
	@Res(R.id.member_receiver_district_new_address_et)
	private EditText addressEt;
	
	@Res(R.id.member_receiver_district_new_zip_et)
	private EditText zipEt;
	
	@Res(R.id.member_receiver_district_new_save_btn)
	private Button saveBtn;
	
	/**
	 * Parsed once from the asset's "provinces", "citys" and "areas" arrays. Each load method
	 * matches an entry's getFid against the parent's getId, and provinces are matched against "0".
	 * If parsing throws, any array not yet built stays null.
	 */
	Area[] provinces;
	Area[] citys;
	Area[] areas;

	private ListView provinceListView,cityListView,countyListView;
	private MyAdapter provinceAdapter,cityAdapter, countyAdapter;
	
	private PopupWindow citypopupWindow;
	/**
	 * Sent as the default parameter, and nothing in this screen changes it from 0.
	 */
	private int defaultFlag=0;
	
	private String name;
	private String mobile;
	private String address;
	private String zip;
	/**
	 * provinceId, cityId and areaId hold the current picker choice as string ids, with "0" for a
	 * level that has no entries. They are set by the load methods and item clicks, not by the
	 * confirm button, so cancelling the popup keeps them.
	 */
	private String provinceId;
	private String cityId;
	private String areaId;
	private String province;
	private String city;
	private String county;
	/**
	 * area is only the display label built on confirm. The save request gets null for its area
	 * argument, not this field.
	 */
	private String area;
	private String tel;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_member_address_add;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		// The popup and all three adapters must exist before the province load below, because the
		// load calls setSelection and notifyDataSetChanged on provinceAdapter, cityAdapter and
		// countyAdapter.
		initPopWindowForCitys();
		// Starts the cascade at the provinces whose parent is "0". The first province, its first
		// city and that city's first district are selected, so the ids are filled before the
		// picker is ever opened.
		loadProvinceData("0",0, 0, 0);
		provinceAdapter.setSelection(0);
		
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Takes focus off the text fields and hides the keyboard using the name
					// field's window token before the popup is shown.
					button.requestFocus();
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
					//隐藏软键盘
					citypopupWindow.setAnimationStyle(R.style.PopupAnimation);
					// Shown full screen at the origin of the clicked view's window. Any exception
					// here is only printed, and the screen stays as it was.
					citypopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
					citypopupWindow.update();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		saveBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// checkData also copies the trimmed field text into the fields that sendData
				// reads, so it must run first.
				if(checkData()){
					sendData();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	public void initPopWindowForCitys() {
		LayoutInflater inflater = LayoutInflater.from(this); 
		// The layout holds the three lists (list, list1, list2) and the cancel and confirm
		// buttons, and the popup fills the whole window.
		final View layout = inflater.inflate(R.layout.wheelpopupforcity, null);
		provinceListView = (ListView)layout.findViewById(R.id.list);
		
		cityListView = (ListView)layout.findViewById(R.id.list1);
		countyListView = (ListView)layout.findViewById(R.id.list2);
		layout.invalidate();
		citypopupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		Button cityCancelBtn = (Button) layout.findViewById(R.id.pickcitycancle);

		 Button cityConfirmBtn=(Button) layout.findViewById(R.id.pickcityconfirm);
		 
		 cityCancelBtn.getPaint().setFakeBoldText(false);
		 cityCancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				citypopupWindow.dismiss();
				// Cancel only dismisses the popup. The ids chosen by item clicks stay set while
				// the button keeps its previous label.
				citypopupWindow.setFocusable(false);
			}
		});
		 
			cityConfirmBtn.setOnClickListener(new OnClickListener() {
		 	@Override
		public void onClick(View v) {
		 		// The label joins province, city and county with no separator.
		 		area=province+city+county;
		 		citypopupWindow.dismiss();
				citypopupWindow.setFocusable(false);
				Toast.makeText(MemberAddressAddActivity.this,area, Toast.LENGTH_LONG).show();
				button.setText(area);
		   	}
		});
		 
		 //从assets目录下读取省市区数据
				String json = getFromAssets("distinct.json");
				try {
					JSONObject districts = new JSONObject(json);
					//解析省级JSON数据
					String provinceJson = districts.getString("provinces");
					JSONArray provinceBeans = new JSONArray(provinceJson);
					provinces = new Area[provinceBeans.length()];
					for(int i = 0; i < provinces.length; i ++){
						provinces[i] = new Area();
						provinces[i].deserialize(provinceBeans.getJSONObject(i));
					}
					//解析市级JSON数据
					String cityJson = districts.getString("citys");
					JSONArray cityBeans = new JSONArray(cityJson);
					citys = new Area[cityBeans.length()];
					for(int i = 0; i < citys.length; i ++){
						citys[i] = new Area();
						citys[i].deserialize(cityBeans.getJSONObject(i));
					}
					//解析区级数据
					String areaJson = districts.getString("areas");
					JSONArray areaBeans = new JSONArray(areaJson);
					areas = new Area[areaBeans.length()];
					for(int i = 0; i < areas.length; i ++){
						areas[i] = new Area();
						areas[i].deserialize(areaBeans.getJSONObject(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		
		citypopupWindow.setFocusable(true);
		
		// The adapters wrap the shared Data lists directly, so the load methods update them by
		// clearing and refilling those lists and then calling notifyDataSetChanged.
		provinceAdapter=new MyAdapter(this, Data.DistrictProvinceArrayList);
		cityAdapter = new MyAdapter(this, Data.DistrictCityArrayList);
		countyAdapter = new MyAdapter(this, Data.DistrictCountyArrayList);
		provinceListView.setAdapter(provinceAdapter);
		cityListView.setAdapter(cityAdapter);
		countyListView.setAdapter(countyAdapter);
		provinceListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a province reloads its cities with the first city and that city's first
				// district selected, which replaces the city and district ids and names.
				provinceIndex = position;
				provinceAdapter.setSelection(position);
				provinceAdapter.notifyDataSetChanged();
				String fid = Data.DistrictProvinceArrayList.get(position).getId();
				provinceId = fid;
				province = Data.DistrictProvinceArrayList.get(position).getName();
				// Scrolls both child lists back to the top, matching the first-item selection that
				// loadCityData applies.
				cityListView.setSelection(0);
				countyListView.setSelection(0);
				loadCityData(fid, 0, 0);
			}
		});
		
		cityListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a city updates cityId and city and then refreshes only the district
				// level. The province fields are left untouched.
				cityIndex = position;
				cityAdapter.setSelection(position);
				cityAdapter.notifyDataSetChanged();
				String fid = Data.DistrictCityArrayList.get(position).getId();
				cityId = fid;
				city = Data.DistrictCityArrayList.get(position).getName();
				// City ids up to 492 load their districts. Any higher id clears the district list
				// and leaves the address without a district ("0").
				if(Integer.parseInt(fid)<=492){
					loadAreaData(fid, 0);
					countyListView.setSelection(0);
				}else{
					Data.DistrictCountyArrayList.clear();
					areaId = "0";
					county = "";
					countyAdapter.notifyDataSetChanged();
				}
			}
		});
		
		countyListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				countyIndex = position;
				countyAdapter.setSelection(position);
				countyAdapter.notifyDataSetChanged();
				// Only a district click changes the district fields. The province and city choices
				// are kept.
				areaId = Data.DistrictCountyArrayList.get(position).getId();
				county = Data.DistrictCountyArrayList.get(position).getName();
					
			}
		});
	}

	
	private void loadData(String fid, int level, int provincePosition, int cityPosition){
		if(level == 0){
			Data.DistrictProvinceArrayList.clear();
			for(Area province : provinces){
				if("0".equals(fid)){
					Data.DistrictProvinceArrayList.add(province);
				}
			}
			loadData(Data.DistrictProvinceArrayList.get(provincePosition).getId(), 1, 0, 0);
		}
		if(level == 1){
			Data.DistrictCityArrayList.clear();
			for(Area city : citys){
				if(city.getFid().equals(fid)){
					Data.DistrictCityArrayList.add(city);
				}
			}
			loadData(Data.DistrictCityArrayList.get(cityPosition).getId(), 2, 0, 0);
		}
		if(level == 2){
			Data.DistrictCountyArrayList.clear();
			for(Area area : areas){
				if(area.getFid().equals(fid)){
					Data.DistrictCountyArrayList.add(area);
				}
			}
		}
	}
	private int provinceIndex = 0,cityIndex = 0,countyIndex = 0;
	//省级数据
	private void loadProvinceData(String fid, int provincePosition, int cityPosition,int areaPosition){
		// Each load method clears its shared list and refills it in asset order with the entries
		// whose getFid equals fid. It then marks the requested position, copies that entry's id
		// and name into the fields, and cascades to the next level. Positions index the filtered
		// list, not the whole array.
		Data.DistrictProvinceArrayList.clear();
		for(int i = 0; i < provinces.length; i ++){
			Area province = provinces[i];
			if(province.getFid().equals(fid)){
				Data.DistrictProvinceArrayList.add(province);
			}
		}
		
		provinceAdapter.setSelection(provincePosition);
		// The province list is never empty. A province without cities or a city without districts
		// leaves that level "0", with no name.
		provinceId = Data.DistrictProvinceArrayList.get(provincePosition).getId();
		province=Data.DistrictProvinceArrayList.get(provincePosition).getName();
		provinceAdapter.notifyDataSetChanged();
		
		// The selected province's id becomes the parent id for the city filter.
		String provinceFid = Data.DistrictProvinceArrayList.get(provincePosition).getId();
		
		loadCityData(provinceFid, cityPosition, areaPosition);
		
	}
	//市级数据
	private void loadCityData(String fid, int cityPosition,int areaPosition){
		Data.DistrictCityArrayList.clear();
		for(int i = 0; i < citys.length; i ++){
			Area city = citys[i];
			if(city.getFid().equals(fid)){
				Data.DistrictCityArrayList.add(city);
			}
		}
		
		cityAdapter.setSelection(cityPosition);
		// An empty city list gives cityId "0", which is then passed on as the district filter's
		// parent id. The district filter therefore matches areas whose fid is "0".
		cityId = Data.DistrictCityArrayList.isEmpty() ? "0" : Data.DistrictCityArrayList.get(cityPosition).getId();
		city = Data.DistrictCityArrayList.isEmpty() ? "" : Data.DistrictCityArrayList.get(cityPosition).getName();
		cityAdapter.notifyDataSetChanged();
		
		String cityFid = cityId;
		loadAreaData(cityFid, areaPosition);
	}
	//区级数据
	private void loadAreaData(String fid,int areaPosition){
		Data.DistrictCountyArrayList.clear();
		for(Area area : areas){
			if(area.getFid().equals(fid)){
				Data.DistrictCountyArrayList.add(area);
			}
		}
		
		countyAdapter.setSelection(areaPosition);
		// For example, a list of three districts with areaPosition 0 takes areaId and county from
		// the first entry. An empty list sets them to "0" and "".
		areaId=Data.DistrictCountyArrayList.isEmpty() ? "0" : Data.DistrictCountyArrayList.get(areaPosition).getId();
		county=Data.DistrictCountyArrayList.isEmpty() ? "" : Data.DistrictCountyArrayList.get(areaPosition).getName();
		countyAdapter.notifyDataSetChanged();
	}
	
	//地址校验
		private boolean checkData(){
			// The checks run in the order name, mobile, detailed address, then the three region
			// ids, and only the first failure is toasted. The zip is read but is not checked.
			boolean flag=false;
			name = nameEt.getText().toString().trim();
			mobile = mobileEt.getText().toString().trim();
			address = addressEt.getText().toString().trim();
			zip = zipEt.getText().toString().trim();
			
			if(FormatUtil.isEmpty(name)){
				ToastUtil.show(this, "收货人姓名不能为空！");
			}else if(FormatUtil.isEmpty(mobile)){
				ToastUtil.show(this, "手机号码不能为空！");
			}else if(FormatUtil.isEmpty(address)){
				ToastUtil.show(this, "详细地址不能为空！");
			}else if(FormatUtil.isEmpty(provinceId)||FormatUtil.isEmpty(cityId)||FormatUtil.isEmpty(areaId)){
				ToastUtil.show(this, "收货省市不能为空！");
			}
			else{
				flag=true;
			}
			return flag;
		}
		
		private void sendData(){
			// Area and tel are passed as null, and the request adds them only when
			// FormatUtil.isEmpty reports them non-empty. On success the result is RESULT_OK and
			// the screen closes. On failure the screen stays open with the typed data.
			addRequest(new AddAddressDistrictRequest(name, provinceId, cityId, areaId, address, null, zip, null, mobile, defaultFlag), new APIDelegate<JSONDeserializable>() {
				@Override
				public void onResponse(APIResponse<JSONDeserializable> response) {
					if(response.isSuccess()){
						ToastUtil.show(MemberAddressAddActivity.this, "地址添加成功！");
						setResult(RESULT_OK);
						finish();
					}else{
						ToastUtil.show(MemberAddressAddActivity.this, "地址添加失败！");
					}
				}
			});
			}
		
		//添加地址
		class AddAddressDistrictRequest extends APISimpleRequest{

			private static final String API = "https://api.shop.example/oauth/ship_address_add";
			public final class Params {
				public static final String TOKEN = "token";
				public static final String NAME = "name";
				public static final String MOBILE = "mobile";
				public static final String PROVINCEID = "provinceid";
				public static final String CITYID = "cityid";
				public static final String AREAID="areaid";
				public static final String TEL = "tel";
				public static final String ADDRESS = "address";
				public static final String ZIP = "zip";
				public static final String DEFAULT = "default";
				public static final String AREA = "area";
				
			}
			
			/**
			 * Parameters are added with the token first. Because getMethod returns GET, the
			 * constructor then rebuilds the URL from all of them.
			 */
			public AddAddressDistrictRequest(String name,String provinceid,String cityid,String areaid, 
					String address,String area,String zip,String tel,String mobile,int defaultFlag) {
				super(API);
					addParameter(Params.TOKEN, MyApplication.getTokenString());
					addParameter(Params.NAME, name);
					addParameter(Params.PROVINCEID, provinceid);
					addParameter(Params.CITYID, cityid);
					addParameter(Params.AREAID, areaid);
					addParameter(Params.ADDRESS, address);
					if(!FormatUtil.isEmpty(area)){
					addParameter(Params.AREA, area);	
					}
					if(!FormatUtil.isEmpty(tel)){
						addParameter(Params.TEL, tel);
					}
					if(!FormatUtil.isEmpty(zip)){
						addParameter(Params.ZIP, zip);
					}
					// defaultFlag is added as an int, and mobile is added last.
					addParameter(Params.DEFAULT, defaultFlag);
					addParameter(Params.MOBILE, mobile);
					
					// GET: parameters go into the URL
					if(getMethod() == Method.GET){
						setUrl(API+FormatUtil.createParameterUrl(getParameters()));
					}
			}
			
			@Override
			public int getMethod() {
				return Method.GET;
			}
			}
		
		//获取区域
				class GetAddressAreaRequest extends APICollectionRequest<GetAddressAreaContent>{

					private static final String API = "https://api.shop.example/oauth/get_district";
					
					public final class Params {
						public static final String TOKEN = "token";
						public static final String FID= "fid";
					}
					

					public GetAddressAreaRequest(String fid) {
						super(API, GetAddressAreaContent.class);
						this.addParameter(Params.TOKEN, MyApplication.getTokenString());
						this.addParameter(Params.FID, fid);
						
						// GET: parameters go into the URL
						if(getMethod() == Method.GET){
							this.setUrl(API+FormatUtil.createParameterUrl(getParameters()));
						}
					}
					
					@Override
					public int getMethod() {
						return Method.GET;
					}
					
				}
				
				/**
				 * Closes without calling setResult, so the caller gets the default
				 * RESULT_CANCELED.
				 */
				public void back(View v){
					finish();
				}
				
				//获取assets文件夹下的json文件数据
				public String getFromAssets(String fileName){
					String result = "";
					try {
						InputStream in = getResources().getAssets().open(fileName);
						//获取文件的字节数
						int length = in.available();
						//创建byte数组
						byte[] buffer = new byte[length];
						//将文件中的数据读到byte数组中
						in.read(buffer);
						
						result = EncodingUtils.getString(buffer, "UTF-8");
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}
	
}
