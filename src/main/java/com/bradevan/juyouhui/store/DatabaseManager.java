/*
 * Wraps the local SQLite tables with one method per operation: user login records, share-platform
 * tokens, search-key history, the city list, favorites and browsed items. Each method opens the
 * database through the shared DatabaseHelper, runs one or a few statements, and closes the handle
 * before returning, so no connection stays open between calls. Some methods call others:
 * insertUser calls deleteUser, and insertSearchHistory calls deleteSearchHistory and getCount.
 * Each of those calls opens and closes its own handle. Rows come back as User objects, lists of
 * strings, or lists of maps keyed by fixed names.
 */
package com.bradevan.juyouhui.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradevan.juyouhui.util.LogUtil;
import com.bradevan.juyouhui.weibo.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseManager{
	/**
	 * Most methods store the handle they open here and close it before returning, so between calls
	 * it normally refers to a closed database; closeDB acts on whatever was stored last.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper databaseHelper;
	private String TAG = "DatabaseManager";

	private static final String SEARCH_SKIM_HISTORY_SQL = 
		"select * from skim_history order by timestamp desc";
	
	public DatabaseManager(Context context){
		// Version 28 is fixed here; raising it makes DatabaseHelper drop and recreate every table
		// on the next open, which wipes all local data.
		databaseHelper = new DatabaseHelper(context, null, 28);
	}

	//--------------------------------------------------------------------------------------------	
	//
	// 用户信息表中的操作 
	//
	//--------------------------------------------------------------------------------------------
	public void insertUser(User user){
		// Removing any row with the same uid first leaves one row per uid after this insert.
		// deleteUser closes the handle it opened, so the database is opened again on the next
		// line.
		deleteUser(String.valueOf(user.getUid()));
		db =  databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", user.getType());
		values.put("uid", String.valueOf(user.getUid()));
		values.put("username", user.getUsername());
		values.put("nickname", user.getNickname());
		values.put("email", user.getEmail());
		values.put("password", user.getPassword());
		values.put("cityid", user.getCityId());
		values.put("cityname", user.getCityName());
		values.put("gender", user.getGender());
		values.put("birthday", user.getBirthday());
		values.put("avatar_url", user.getAvatar_url());
		// The new row is marked logged in, but other rows keep their status, so getOnlineUser can
		// see more than one row with status 1.
		values.put("status", 1); //用户登录登录表的状态
		db.insert("user_info", null, values);
		db.close();
	};
	
	/**
	 * 个人信息设置中，更新用户个人信息
	 * @param uid
	 * @param nickName
	 * @param gender
	 * @param cityId
	 * @param cityName
	 * @param birthday
	 */
	public void updateUserFields(int uid, String avatar_url, String nickName, String gender, String cityId, String cityName, String birthday){
		db =  databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only non-null, non-empty arguments are written. For example, passing nickName "nick"
		// with every other field empty changes just the nickname column. If all six are empty,
		// values stays empty, and SQLiteDatabase.update rejects that with
		// IllegalArgumentException.
		if(avatar_url != null && !"".equals(avatar_url)){
			values.put("avatar_url", avatar_url);
		}
		if(nickName != null && !"".equals(nickName)){
			values.put("nickname", nickName);
		}
		if(gender != null && !"".equals(gender)){
			values.put("gender", gender);
		}
		if(cityId != null && !"".equals(cityId)){
			values.put("cityid", cityId);
		}
		if(cityName != null && !"".equals(cityName)){
			values.put("cityname", cityName);
		}
		if(birthday != null && !"".equals(birthday)){
			values.put("birthday", birthday);
		}
		
		// uid is stored as text by insertUser, so the int is turned into its string form to match.
		db.update("user_info", values, "uid=?", new String[]{String.valueOf(uid)}); 
		
		db.close();
	}
	
	public void deleteUser(String uid){
		db =  databaseHelper.getWritableDatabase();
		db.delete("user_info", "uid=?", new String[]{uid});
		db.close();
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	// 文章分享中，用户信息的操作
	//
	//--------------------------------------------------------------------------------------------
	
	public void insertShareUser(User user){
		//先删除原来的记录，然后再添加
		db =  databaseHelper.getWritableDatabase();
		
		// Deleting by type before inserting leaves exactly one token row per platform type after
		// this method runs.
		db.delete("share", "type=?", new String[]{String.valueOf(user.getType())});
		
		ContentValues values = new ContentValues();
		values.put("type", user.getType());

		// Type 2 fills the tencent_* columns and type 1 the sina_* columns; any other type stores
		// a row holding only its type. The uid column is never written here.
		if(user.getType() == 2){
			values.put("tencent_token", user.getTencent_token());
			values.put("tencent_expires_in", user.getTencent_expires_in());
			values.put("tencent_expires_time", user.getTencent_expires_time());
			values.put("tencent_clientId", user.getTencent_clientId());
			values.put("tencent_clientIp", user.getTencent_clientIp());
			values.put("tencent_clientSecret", user.getTencent_clientSecret());
			values.put("tencent_oauthVersion", user.getTencent_oauthVersion());
			values.put("tencent_openid", user.getTencent_openid());
			values.put("tencent_openkey", user.getTencent_openkey());
			values.put("tencent_redirectUri", user.getTencent_redirectUri());
			values.put("tencent_scope", user.getTencent_scope());
		}else if(user.getType() == 1){
			values.put("sina_token", user.getSina_token());
			values.put("sina_expires_in", user.getSina_expires_in());
			values.put("sina_expires_time", user.getSina_expires_time());
		}

		db.insert("share", null, values);
		db.close();
	}
	
	public void deleteShareUser(int type){
		db =  databaseHelper.getWritableDatabase();
		db.delete("share", "type=?", new String[]{String.valueOf(type)});
		db.close();
	}
	
	/**
	 * Returns one User per share row in the order the query yields them; an empty table gives an
	 * empty list, not null.
	 */
	public List<User> getShareUser(){
		List<User> users = new ArrayList<User>();
		db =  databaseHelper.getReadableDatabase();
		String[] columns = { "_id", "type", "uid", "sina_token", "sina_expires_in", "sina_expires_time",
				"tencent_token", "tencent_expires_in", "tencent_expires_time", "tencent_clientId", "tencent_clientIp",
				"tencent_clientSecret", "tencent_oauthVersion", "tencent_openid","tencent_openkey", "tencent_redirectUri", "tencent_scope" };
		
		Cursor cursor = db.query("share", columns, null, null, null, null, null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			User user = new User();
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			user.setType(type);
			// Reads back only the column group that matches the row's type, mirroring
			// insertShareUser; a row of any other type yields a User with only the type set.
			if (type == 2) {
				String tencent_token = cursor.getString(cursor.getColumnIndex("tencent_token"));
				String tencent_expires_in = cursor.getString(cursor.getColumnIndex("tencent_expires_in"));
				String tencent_expires_time = cursor.getString(cursor.getColumnIndex("tencent_expires_time"));
				String tencent_clientId = cursor.getString(cursor.getColumnIndex("tencent_clientId"));
				String tencent_clientIp = cursor.getString(cursor.getColumnIndex("tencent_clientIp"));
				String tencent_clientSecret = cursor.getString(cursor.getColumnIndex("tencent_clientSecret"));
				String tencent_oauthVersion = cursor.getString(cursor.getColumnIndex("tencent_oauthVersion"));
				String tencent_openid = cursor.getString(cursor.getColumnIndex("tencent_openid"));
				String tencent_openkey = cursor.getString(cursor.getColumnIndex("tencent_openkey"));
				String tencent_redirectUri = cursor.getString(cursor.getColumnIndex("tencent_redirectUri"));
				String tencent_scope = cursor.getString(cursor.getColumnIndex("tencent_scope"));
				user.setTencent_token(tencent_token);
				user.setTencent_expires_in(tencent_expires_in);
				user.setTencent_expires_time(tencent_expires_time);
				user.setTencent_clientId(tencent_clientId);
				user.setTencent_clientIp(tencent_clientIp);
				user.setTencent_clientSecret(tencent_clientSecret);
				user.setTencent_oauthVersion(tencent_oauthVersion);
				user.setTencent_openid(tencent_openid);
				user.setTencent_openkey(tencent_openkey);
				user.setTencent_redirectUri(tencent_redirectUri);
				user.setTencent_scope(tencent_scope);
			} else if (type == 1) {
				String sina_token = cursor.getString(cursor.getColumnIndex("sina_token"));
				String sina_expires_in = cursor.getString(cursor.getColumnIndex("sina_expires_in"));
				String sina_expires_time = cursor.getString(cursor.getColumnIndex("sina_expires_time"));
				user.setSina_token(sina_token);
				user.setSina_expires_in(sina_expires_in);
				user.setSina_expires_time(sina_expires_time);
			}

			users.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		
		return users;
	};
	
	//--------------------------------------------------------------------------------------------	
	//
	// 用户状态登录 
	//
	//--------------------------------------------------------------------------------------------
	public void userLogin(User user){
		// Sets status to 1 on rows whose uid matches; if no row matches, nothing changes, because
		// update never inserts.
		db =  databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("status", 1);
		db.update("user_info", values, "uid=?", new String[]{String.valueOf(user.getUid())}); 
		db.close();
	}
			
	//--------------------------------------------------------------------------------------------	
	//
	// 用户注销登录
	//
	//--------------------------------------------------------------------------------------------
	public void userLogout(User user){
		db =  databaseHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		// The row is kept with status 0, so the profile stays stored while getOnlineUser stops
		// returning it.
		values.put("status", 0);
		db.update("user_info", values, "uid=?", new String[]{String.valueOf(user.getUid())}); 
		db.close();
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	// 判断用户是否存在
	//
	//--------------------------------------------------------------------------------------------
	public boolean isUserExist(User user){
		boolean isExist = false;
		db =  databaseHelper.getReadableDatabase();
		// Only type 3 accounts are looked up, by username; for any other type the result is false
		// and no query runs.
		if(user.getType() == 3){
			Cursor cursor = db.query("user_info", new String[]{"_id"}, "username=?", new String[]{user.getUsername()}, null, null, null);
			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				isExist = true;
			}
			cursor.close();
		}
		db.close();
		
		return isExist;
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	// 当前用户
	//
	//--------------------------------------------------------------------------------------------
	public User getOnlineUser(){
		LogUtil.d(TAG, "getOnlineUser----------");
		User user = null;
		
		db =  databaseHelper.getReadableDatabase();
		String[] columns = { "_id", "type", "uid", "username", "nickname", "email",
				"password", "cityid", "cityname", "gender", "birthday", "avatar_url", "status" };
		
		// Visits every row with status 1, and each pass replaces user. When several rows match,
		// the last one the cursor visits is returned; when none match, the result is null.
		Cursor cursor = db.query("user_info", columns, "status=?", new String[]{"1"}, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			user = new User();
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			String username = cursor.getString(cursor.getColumnIndex("username"));
			String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			String email = cursor.getString(cursor.getColumnIndex("email"));
			String password = cursor.getString(cursor.getColumnIndex("password"));
			String cityId = cursor.getString(cursor.getColumnIndex("cityid"));
			String cityName = cursor.getString(cursor.getColumnIndex("cityname"));
			String gender = cursor.getString(cursor.getColumnIndex("gender"));
			String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
			String avatar_url = cursor.getString(cursor.getColumnIndex("avatar_url"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			
			user.setType(type);
			// The uid column is text; it must hold a decimal integer, or Integer.parseInt throws
			// NumberFormatException, which also happens for a null uid.
			user.setUid(Integer.parseInt(uid));
			user.setUsername(username);
			user.setNickname(nickname);
			user.setEmail(email);
			user.setPassword(password);
			user.setCityId(cityId);
			user.setCityName(cityName);
			user.setGender(gender);
			user.setBirthday(birthday);
			user.setAvatar_url(avatar_url);
			user.setStatus(status);
			cursor.moveToNext();
			LogUtil.d(TAG, "user------set----");
		}
		cursor.close();
		db.close();
		
		return user;
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	//下面是搜索历史 
	//
	//--------------------------------------------------------------------------------------------
	
	public void insertSearchHistory(String key, String type) {

		// Removing an equal key of the same type first means a repeated search is stored once,
		// with a fresh timestamp, rather than twice.
		this.deleteSearchHistory(key, type);
		// Keeps at most ten keys per type: with exactly ten stored, the row with the smallest _id
		// (the oldest insert) is dropped before adding. For example, with ten keys and a new key
		// not among them, the oldest goes and the count is back to ten after the insert. If the
		// key was already stored, the delete above leaves nine, so nothing is trimmed.
		if (this.getCount("search_key_history", "where type=?", new String[] { type }) == 10) {

			db = databaseHelper.getWritableDatabase();
			db.execSQL("delete from search_key_history where _id=("
							+ "select min(_id) from search_key_history "
							+ "where type=?" + ")", new Object[] { type });

			db.close();
		}

		db = databaseHelper.getWritableDatabase();
		db.execSQL("insert into search_key_history(searchkey,type) values(?,?)",
				new Object[] { key, type });
		db.close();
	}
	//--------------------------------------------------------------------------------------------	
	//
	// 删除搜索历史
	//
	//--------------------------------------------------------------------------------------------
	public void deleteSearchHistory(String key, String type){
			// Uses a local handle rather than the db field, so the field keeps the handle that was
			// last assigned to it.
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			db.delete("search_key_history", "searchkey=? and type=?", new String[]{key, type});
			db.close();
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	// 查询数据库某表的记录数
	//
	//--------------------------------------------------------------------------------------------
	public int getCount(String table) {
		int result = 0;

		db =  databaseHelper.getReadableDatabase();
		// The table name is concatenated straight into the SQL, so it must be an exact table name
		// from the schema.
		Cursor cursor = db.rawQuery("select count(*) from " + table, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		db.close();

		return result;
	}

	public int getCount(String table, String where) {
		int result = 0;

		db =  databaseHelper.getReadableDatabase();
		// where is appended verbatim after a space and must start with the keyword. For example,
		// "where type='goods'" on favorite gives select count(*) from favorite where type='goods'.
		// An empty string counts the whole table.
		Cursor cursor = db.rawQuery("select count(*) from " + table + " " + where, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		db.close();

		return result;

	}

	private int getCount(String table, String where, String[] whereArgs) {
		int result = 0;

		db =  databaseHelper.getReadableDatabase();
		// Same concatenation, but ? placeholders in where are bound from whereArgs, whose length
		// must equal the number of placeholders.
		Cursor cursor = db.rawQuery("select count(*) from " + table + " " + where, whereArgs);
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		db.close();

		return result;
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	// 查询搜索历史
	//
	//--------------------------------------------------------------------------------------------
	public ArrayList<HashMap<String, Object>> getSearchHistory(String type) {
		ArrayList<HashMap<String, Object>> history = 
			new ArrayList<HashMap<String, Object>>();

		db =  databaseHelper.getReadableDatabase();
		// Newest first by timestamp. Keys stored within the same second share a timestamp, so
		// their relative order among themselves is not fixed.
		String SEARCH_KEYHISTORY_SQL = 
			"select * from search_key_history where type=?" 
			+ " order by timestamp desc"; 
		Cursor cursor = db.rawQuery(SEARCH_KEYHISTORY_SQL, new String[] { type });

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			String searchkey = cursor.getString(cursor
					.getColumnIndex("searchkey"));
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each key is wrapped in its own map under the single name "item"; an empty history
			// gives an empty list.
			map.put("item", searchkey);
			history.add(map);
			cursor.moveToNext();
		}

		cursor.close();
		db.close();

		return history;
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	// 清空搜索历史
	//
	//--------------------------------------------------------------------------------------------
	public void deleteSearchHistory(String type) {
		db =  databaseHelper.getWritableDatabase();
		// Clears the history of one type only; keys of other types stay.
		db.delete("search_key_history", "type=?", new String[] { type });
		db.close();
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	// ---------------------------------------下面是全国的城市------------------------------------------------
	//
	//--------------------------------------------------------------------------------------------
	public ArrayList<LinkedHashMap<String, Object>> getAreaCities() {
		ArrayList<LinkedHashMap<String, Object>> listMap = 
			new ArrayList<LinkedHashMap<String, Object>>();

		db =  databaseHelper.getReadableDatabase();
		Cursor cursor = null;

		// 把每个首字母的城市作为一组，加入到列表listMap中

		for (char ch = 'A'; ch <= 'Z'; ch++) {
			// One query per letter from A to Z, limited to rows whose orders is "0", so cities
			// with any other orders value appear only in getHotCities. With orders fixed at "0",
			// the sort reduces to pinyin ascending.
			cursor = db.query("cities", new String[] { "name" },
					"firstchar=? and orders=?",	new String[] { String.valueOf(ch), "0" }, null, null,
					"orders desc, pinyin asc");

			cursor.moveToFirst();
			ArrayList<Object> areaCities = new ArrayList<Object>();
			while (!cursor.isAfterLast()) {
				String name = cursor.getString(0);
				areaCities.add(name);
				cursor.moveToNext();
			}
			cursor.close();

			// Letters with no city are skipped. For example, if only B and S have cities, the
			// result holds two maps, area "B" and then area "S", each with its list of names.
			if (areaCities.size() != 0) {
				// LinkedHashMap keeps "area" before "cities" when the map is iterated.
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				map.put("area", String.valueOf(ch));
				map.put("cities", areaCities);
				listMap.add(map);
			}
		}
		db.close();

		return listMap;
	}

	/**
	 * 获取热门城市
	 */
	public ArrayList<String> getHotCities() {
		
		db =  databaseHelper.getReadableDatabase();
		
		ArrayList<String> hotCities = new ArrayList<String>();
		// Hot cities are those whose orders is not "0". orders is a varchar column, so the
		// descending sort compares text: "9" ranks above "10", and ties fall back to pinyin
		// ascending.
		Cursor cursor = db.query("cities",
								new String[] { "name" }, 
								"orders<>?", 
								new String[] { "0" }, 
								null, 
								null,
								"orders desc, pinyin asc");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String name = cursor.getString(0);
			hotCities.add(name);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		return hotCities;
	}

	/**
	 * 根据城市名获取其ID
	 */
	public String getCityIdByName(String name) {
		// Returns an empty string, not null, when no city has this name; if several rows share the
		// name, the first row the cursor returns wins.
		String cityId = "";
		
		db =  databaseHelper.getReadableDatabase();
		
		Cursor cursor = db.query("cities", 
								new String[] { "city_id" }, 
								"name=?",
								new String[] { name }, 
								null, 
								null, 
								null);
		
		if (cursor.moveToFirst()) {
			cityId = cursor.getString(0);
		}
		db.close();
		
		return cityId;
	}

	/**
	 * 根据城市ID获取其name
	 */
	public String getCityNameById(String city_id) {
		// Returns an empty string, not null, when the id is unknown; otherwise the name from the
		// first matching row.
		String name = "";
		
		db =  databaseHelper.getReadableDatabase();
		
		Cursor cursor = db.query("cities", 
				new String[] { "name" }, 
				"city_id=?",
				new String[] { city_id }, 
				null, 
				null, 
				null);
		
		if (cursor.moveToFirst()) {
			name = cursor.getString(0);
		}
		db.close();
		
		return name;
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	// --------------------------------------------下面是关于用户收藏-----------------------------------------
	//
	//--------------------------------------------------------------------------------------------
	
	/**
	 * 获取所有的收藏
	 * @param type
	 * @return
	 */
	public ArrayList<String> getFavorites(String type){
		ArrayList<String> favList = new ArrayList<String>(); 
		
		db =  databaseHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", type);
		
		// type must be non-null. "goods" reads the goodsid column and any other type reads mallid,
		// which matches where insertFavorite stores the id.
		Cursor cursor = db.query("favorite", new String[]{type.equals("goods") ? "goodsid" : "mallid"}, "type=?", new String[]{type}, null, null, null);
		cursor.moveToFirst();
		
		
		while(!cursor.isAfterLast()){
			String goodsid = cursor.getString(0);
			favList.add(goodsid);
			cursor.moveToNext();
		}
		
		db.close();
		return favList;
	}
	
	/**
	 * 线上的新增收藏
	 * @param type
	 * @param autoid
	 * @param favid
	 */
	public void insertFavorite(String type, String autoid, String favid){
		db =  databaseHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("type", type);
		// Any type other than "goods" stores its id in mallid. Existing rows are not checked, so
		// calling this twice for the same id stores two rows.
		if(type.equals("goods")){
			values.put("goodsid", autoid);
		}else{
			values.put("mallid", autoid);
		}
		values.put("favid", favid);
		db.insert("favorite", null, values);
		db.close();
	}
	
	/**
	 * 登录的时候，将线上收藏的内容保存到本地
	 * @param list
	 * @param type
	 */
	public void insertFavorites(List<Map<String, String>> list, String type){
		db =  databaseHelper.getWritableDatabase();

		// Inserts each map in list order without clearing existing rows. Only "goods" and "mall"
		// set an id column; any other type inserts rows holding just type and favid. A map missing
		// a key stores null in that column.
		for(int i = 0; i < list.size(); i++){
			ContentValues values = new ContentValues();
			values.put("type", type);
			if(type.equals("goods")){
				values.put("goodsid", list.get(i).get("goodsid"));
			}else if(type.equals("mall")){
				values.put("mallid", list.get(i).get("mallid"));
			}
			values.put("favid", list.get(i).get("favid"));
			db.insert("favorite", null, values);
		}
		db.close();
	}
	/**
	 * 
	 * 对应注销的处理，应该删除本地数据库跟此用户有关的收藏 
	 * @param type
	 */
	public void deleteAllFavorites(String type){
		db =  databaseHelper.getWritableDatabase();
		
		// Removes every favorite of the given type, whatever its id.
		db.delete("favorite", "type=?", new String[]{type});
		
		db.close();
	}
	
	/**
	 * 删除收藏
	 * @param type
	 * @param autoid
	 */
	public void deleteFavorite(String type, String autoid){
		db =  databaseHelper.getWritableDatabase();
		// A type other than "goods" or "mall" deletes nothing, though the database is still opened
		// and closed.
		if(type.equals("goods")){
			db.delete("favorite", "type=? and goodsid=?", new String[]{type, autoid});
		}else if(type.equals("mall")){
			db.delete("favorite", "type=? and mallid=?", new String[]{type, autoid});
		}
		db.close();
	}
	
	/**
	 * 判断收藏是否存在
	 * @param type
	 * @param autoid
	 */
	public boolean isFavoriteExist(String type, String autoid){
		int count = 0;
		if(type.equals("goods")){
			// Uses the private getCount with bound arguments; any other type leaves count at 0, so
			// the result is false.
			count = this.getCount("favorite", "where type=? and goodsid=?", new String[]{type, autoid});
		}else if(type.equals("mall")){
			count = this.getCount("favorite", "where type=? and mallid=?", new String[]{type, autoid});
		}
		
		return (count > 0 ? true:false);
	}
	
	//--------------------------------------------------------------------------------------------	
	//
	// 历史浏览
	//
	//--------------------------------------------------------------------------------------------
	
	/**
	 * 清空历史浏览
	 */
	public void deleteSkimHistory(){
		db =  databaseHelper.getWritableDatabase();
		// A null where clause deletes every row in the table.
		db.delete("skim_history", null, null);
		db.close();
	}

	/**
	 * 删除某条skim_history
	 * @param type
	 * @param autoid
	 */
	public void deleteSkimHistory(String type, String autoid){
		db =  databaseHelper.getWritableDatabase();
		// Same type dispatch as deleteFavorite; any other type deletes nothing.
		if(type.equals("goods"))
			db.delete("skim_history", "type=? and goodsid=?", new String[]{type, autoid});
		else if(type.equals("mall"))
			db.delete("skim_history", "type=? and mallid=?", new String[]{type, autoid});
		db.close();
	}
	/**
	 * 关闭数据库的操作
	 */
	public void closeDB(){
		// Acts only on the handle last stored in the db field; since the other methods close their
		// handles before returning, it is normally already closed here.
		if (db != null && db.isOpen()) {
            db.close();
        }
	}
}
