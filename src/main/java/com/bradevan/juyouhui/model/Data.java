/*
 * Keeps app-wide state in public static fields that any class can read and replace: category and
 * mall filters with their index models in two parallel sets, the cart contents and totals, address
 * area lists, and share and login maps.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.address.Area;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据类：全局共享的静态数据
 */
public class Data {

	public static String cid = "0";
	public static String mallid = "0";
	public static IndexModel indexModel = new IndexModel();
	public static String cid2 = "0";
	public static String mallid2 = "0";
	public static IndexModel indexModel2 = new IndexModel();
	public static int arrayList_cart_id = 0;
	public static ArrayList<HashMap<String, Object>> arrayList_cart = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<CartMallBean>cartList_cart=new ArrayList<>();
	public static ArrayList<String>idList_cart=new ArrayList<>();
	public static float Allprice_cart=0.00f;
	public static float Allprice_cart_freight=0.00f;
	/**
	 * final fixes only the reference; these lists and maps are still filled and cleared in place.
	 */
	public static final ArrayList<Area>DistrictProvinceArrayList=new ArrayList<>();
	public static final ArrayList<Area>DistrictCityArrayList=new ArrayList<>();
	public static final ArrayList<Area>DistrictCountyArrayList=new ArrayList<>();
	public static final HashMap<String,String>shareInfoMap=new HashMap<>();
	public static final HashMap<String,String>loginInfoMap=new HashMap<>();
	public static int HISTORY_TYPE=1;
}
