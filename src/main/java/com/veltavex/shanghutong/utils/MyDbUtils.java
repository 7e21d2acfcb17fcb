/*
 * Wraps one static database handle for stored push message records. createDB must run first to set
 * the handle; the other methods then use it and handle database errors by printing them.
 */
package com.veltavex.shanghutong.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.veltavex.shanghutong.bean.JpushMessageInfo;

import java.util.List;

public class MyDbUtils {

	/**
	 * Every method shares this handle; until createDB runs it is null, and any call here throws
	 * NullPointerException.
	 */
	private static DbUtils dbUtils;
	private static String dbName="messageinfo.db";

	/**
	 * 创建数据库
	 * 
	 * @param context
	 * @return
	 */
	public static DbUtils createDB(Context context) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		config.setDbName(dbName);
		config.setDbVersion(1);//数据库版本号---更改了数据库结构之后，一定要改变数据库版本号
		// The listener body is empty, so no migration code runs when the version changes.
		config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {

			}
		});
		// Each call builds a new handle and replaces the shared one.
		dbUtils = DbUtils.create(config);
		return dbUtils;
	}

	/**
	 * 创建表 --同一个数据库可以创建多张表
	 */
	public static void createTable(){
		try {
			dbUtils.createTableIfNotExist(JpushMessageInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 插入数据
	 */
	public static void insert(JpushMessageInfo dbSerach) {
		try {
			dbUtils.save(dbSerach);// 插入表类的表对象 可以插入同一表对象，会默认赋予不同的id值
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询数据
	 */
	public static List<JpushMessageInfo> query(String username) {
		List<JpushMessageInfo> list = null;
		try {
			// Returns every row whose username column equals username; on a database error the
			// result stays null.
			list = dbUtils.findAll(Selector.from(JpushMessageInfo.class).where("username", "=", username));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 更新数据
	 * 
	 */
	public static void update(String username,JpushMessageInfo dbSerach) {
		try {
			// Only the isRead column is written, copied from dbSerach into every row matching
			// username.
			dbUtils.update(dbSerach, WhereBuilder.b("username", "=", username),
					"isRead");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据主键来删除
	 * 
	 */
	public static void delete(int _id) {
		try {
			dbUtils.deleteById(JpushMessageInfo.class, _id);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static DbUtils getDbUtils() {
		return dbUtils;
	}
}
