/*
 * Defines the SQLite schema for six local tables (search keys, user profiles, share-platform
 * tokens, cities, favorites and browsed items) and creates them in a database file named
 * soujiayi.db. SQLiteOpenHelper calls onCreate the first time that file is opened, and calls
 * onUpgrade when the version passed to the constructor is higher than the stored one. The upgrade
 * path drops every table and rebuilds the schema, so no rows survive a version change.
 */
package com.bradevan.juyouhui.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {  
	
	/**
	 * Rows get their timestamp from SQLite's CURRENT_TIMESTAMP, a UTC text value with one-second
	 * resolution, so inserts need not supply the time.
	 */
	private final static String CREATE_SEARCHKEYHISTORY_SQL = 
		"create table search_key_history(" +
		"_id integer PRIMARY KEY autoincrement, " +
		"searchkey varchar(20)," +
		"type varchar(2), " +
		"timestamp DATETIME DEFAULT CURRENT_TIMESTAMP" +
		")";
	
	
	private final static String CREATE_USERINFO_SQL = 
		"create table user_info(" +
		"_id integer PRIMARY KEY autoincrement, " +
		"type integer NOT NULL, " +
		"uid varchar(30)," +
		"username varchar(30)," +
		"nickname varchar(30)," +
		"email varchar(30)," +
		"password varchar(30)," +
		"cityid varchar(30)," +
		"cityname varchar(30)," +
		"gender varchar(30)," +
		"birthday varchar(30)," +
		"avatar_url varchar(30)," +
		"status integer" +
		")";
	
	/**
	 * One table holds the tokens for both platforms; a row is expected to fill only the column
	 * group that matches its type and leave the other group null.
	 */
	private final static String CREATE_SHARE_SQL = 
		"create table share(" +
		"_id integer PRIMARY KEY autoincrement, " +
		"type integer NOT NULL, " +
		"uid varchar(30)," +
		//新浪微博授权
		"sina_token varchar(30)," +
		"sina_expires_in varchar(30)," +
		"sina_expires_time varchar(30), " +
		//腾讯微博授权
		"tencent_token varchar(30)," +
		"tencent_expires_in varchar(30), " +
		"tencent_expires_time varchar(30)," +
		"tencent_clientId varchar(30), " +
		"tencent_clientIp varchar(30)," +
		"tencent_clientSecret varchar(30), " +
		"tencent_oauthVersion varchar(30)," +
		"tencent_openid varchar(30), " +
		"tencent_openkey varchar(30), " +
		"tencent_redirectUri varchar(30), " +
		"tencent_scope varchar(30)" +
		")";
	
	private final static String CREATE_CITIES_SQL = 
		"create table cities(" +
		"_id integer PRIMARY KEY autoincrement," +
		"city_id varchar(30), " +
		"name varchar(30), " +
		"firstchar varchar(5), " +
		"pinyin varchar(30)," +
		"orders varchar(30)" +
		")";
	
	private final static String CREATE_FAVORITE_SQL = 
		"create table favorite(" +
		"_id integer PRIMARY KEY autoincrement, " +
		"type varchar(10), " +
		"goodsid varchar(30)," +
		"mallid varchar(30)," +
		"favid varchar(30), " +
		"timestamp DATETIME DEFAULT CURRENT_TIMESTAMP" +
		")";
	
	private final static String CREATE_SKIMHISTORY_SQL = 
		"create table skim_history(" +
		"_id integer PRIMARY KEY autoincrement, " +
		"type integer, " +
		"goodsid varchar(30), " +
		"name varchar(30), " +
		"cover varchar(30), " +
		"saleprice varchar(30)," +
		"mallid varchar(30)," +
		"mallname varchar(30), " +
		"mallCount varchar(30), " +
		"timestamp DATETIME DEFAULT CURRENT_TIMESTAMP" +
		")";
	
	// 删除表SQL语句
	private final static String DROP_FAVORITE_SQL = "drop table if exists favorite";
	private final static String DROP_SEARCHKEYHISTORY_SQL = "drop table if exists search_key_history";
	private final static String DROP_USER_INFO_SQL = "drop table if exists user_info";
	private final static String DROP_SHARE_SQL = "drop table if exists share";
	private final static String DROP_CITIES_SQL = "drop table if exists cities";
	private final static String DROP_SKIM_HISTORY_SQL = "drop table if exists skim_history";
	
	/**
	 * The file name is fixed and the version comes from the caller; a higher version triggers
	 * onUpgrade on the next getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory cursor, int version) {
		super(context, "soujiayi.db", cursor, version);
	}

	/**
	 * Runs only when the database file does not exist yet, and again from onUpgrade after every
	 * table has been dropped.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_SEARCHKEYHISTORY_SQL);
		db.execSQL(CREATE_USERINFO_SQL);
		db.execSQL(CREATE_SHARE_SQL);
		db.execSQL(CREATE_CITIES_SQL);
		db.execSQL(CREATE_FAVORITE_SQL);
		db.execSQL(CREATE_SKIMHISTORY_SQL);
	}

	/**
	 * Both version numbers are ignored: any upgrade drops all six tables and recreates them empty,
	 * so stored users, tokens, favorites and history are discarded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		delete(db);
		onCreate(db);
	}

	/**
	 * Each drop uses if exists, so this succeeds even when some tables were never created; the
	 * order does not matter because no table references another.
	 */
	public void delete(SQLiteDatabase db) {
		db.execSQL(DROP_SEARCHKEYHISTORY_SQL);
		db.execSQL(DROP_USER_INFO_SQL);
		db.execSQL(DROP_SHARE_SQL);
		db.execSQL(DROP_CITIES_SQL);
		db.execSQL(DROP_FAVORITE_SQL);
		db.execSQL(DROP_SKIM_HISTORY_SQL);
	}
}
