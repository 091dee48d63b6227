/*
 * SQLite helper for "statistics.db", whose one event table holds each event as a row of JSON text,
 * read back in insertion order. It is a singleton built on the application context. setEmpty also
 * clears the LitePal Share and Advert tables, so one call resets everything that ControlDb counts.
 */
package com.solrenia.manager.controlstatistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrenia.base.App;
import com.solrenia.manager.controlstatistics.dbbeen.Advert;
import com.solrenia.manager.controlstatistics.dbbeen.Share;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据库：事件表(每行一条事件的json)；分享、广告记录在LitePal的Share、Advert表
 */
public class NewStatisticsDBManage extends SQLiteOpenHelper {

	private static final String DB_NAME = "statistics.db";
	private static final String TABLE = "event";

	private static NewStatisticsDBManage instance;

	public static synchronized NewStatisticsDBManage getInstance() {
		if (instance == null) {
			instance = new NewStatisticsDBManage(App.getInstance());
		}
		return instance;
	}

	private NewStatisticsDBManage(Context context) {
		// Schema version 1 with an empty onUpgrade, so raising this number alone leaves an
		// existing table as it is.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT makes _id strictly increasing, which getAll relies on for ordering.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(String json) {
		ContentValues values = new ContentValues();
		values.put("data", json);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public int getCount() {
		// queryNumEntries runs a count query without loading any rows.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
	}

	public List<String> getAll() {
		List<String> list = new ArrayList<String>();
		// Ordering by _id returns events in the order they were inserted.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "data" }, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 上传成功后清空所有统计数据 */
	public void setEmpty() {
		// A null where clause deletes every row.
		getWritableDatabase().delete(TABLE, null, null);
		DataSupport.deleteAll(Share.class);
		DataSupport.deleteAll(Advert.class);
	}
}
