/*
 * Gives the app access to a bundled SQLite file, smssprite.db, and its yuanxiao table of SMS
 * texts. copy_file puts the file, shipped as a class resource beside this class, into the app's
 * databases folder when it is missing or empty, and delete_file removes it. Each query method
 * opens the shared db field, reads columns 0 to 3 of each row into SmsContent objects, then closes
 * it again, so no connection is held between calls.
 */
package com.soltelor.lanternsfestival.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ReadLanternsDataBase {
	public Context ctx;
	public static final String DBName = "smssprite.db";
	public static final String DBPath = "/data/data/com.soltelor.lanternsfestival/databases/smssprite.db";

	public ReadLanternsDataBase(Context context) {
		ctx = context;
	}

	public void delete_file() {
		String DATABASE_PATH = ctx.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		// Strips the last path segment so the folder sits beside files: with /data/data/pkg/files
		// the result is /data/data/pkg/databases.
		DATABASE_PATH = DATABASE_PATH.substring(0,
				DATABASE_PATH.lastIndexOf("/"));
		DATABASE_PATH += "/databases";
		String databaseFilename = DATABASE_PATH + "/" + DBName;
		File dbFile = new File(databaseFilename);
		if (dbFile.exists()) {
			dbFile.delete();
		}
	}

	public void copy_file() {
		String DATABASE_PATH = ctx.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		DATABASE_PATH = DATABASE_PATH.substring(0,
				DATABASE_PATH.lastIndexOf("/"));
		DATABASE_PATH += "/databases";
		String databaseFilename = DATABASE_PATH + "/" + DBName;
		File dir = new File(DATABASE_PATH);
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(databaseFilename);
		// A file that exists with content is left alone, so copying happens at most once until it
		// is deleted.
		if (!file.exists() || file.length() == 0L) {
			// Both streams are closed however the copy ends; a copy that fails is deleted, so the
			// next start copies again.
			try (InputStream is = ReadLanternsDataBase.class
					.getResourceAsStream(DBName);
					FileOutputStream fos = new FileOutputStream(databaseFilename)) {
				byte[] buffer = new byte[8192];
				int count = 0;
				// 循环将输入流写入到文件输出流,这里使用了缓冲提升写入速度
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}
		}
	}

	public SQLiteDatabase db = null;

	public void openDatabase() {
		// Read-only is enough for the select queries; updateDb opens with openDatabaseWrite
		// instead.
		db = SQLiteDatabase.openDatabase(ctx.getDatabasePath(DBName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public void openDatabaseWrite() {
		db = SQLiteDatabase.openDatabase(ctx.getDatabasePath(DBName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Needs one of the open methods called first, since db starts as null.
	 */
	public void close() {
		SQLiteDatabase.releaseMemory();
		db.close();
	}

	public void executeSQL(final String paramString) {
		db.execSQL(paramString);
	}

	/**
	 * Synchronized on this object so two calls on it cannot replace the shared db field between
	 * open and close.
	 */
	public synchronized  ArrayList<SmsContent> getContentsBySmsClass(int smsClass, int panum, int offset) {
		ArrayList<SmsContent> contents = new ArrayList<SmsContent>();
		openDatabase();

		// SQLite reads limit a,b as skip a rows and return at most b: offset 40 and panum 20 give
		// rows 41 to 60.
		String sql = "select * from yuanxiao where sms_class = " + smsClass
				+ " limit " + offset + "," + panum;
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			// moveToFirst already placed the cursor on row one, so each pass reads, then advances.
			for (int i = 0; i < cursor.getCount(); i++) {
				SmsContent sms = new SmsContent(cursor.getInt(0),
						cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
				contents.add(sms);
				cursor.moveToNext();
			}
		}
		cursor.close();
		close();
		return contents;
	}
	
	public void updateDb(int flag,int id) {
		openDatabaseWrite();
		// Sets the flag on the single row whose _id matches, e.g. flag 1 for id 5.
		String sql = "update yuanxiao set sms_flag = "+flag 
				+ "  where _id = "+id;
		db.execSQL(sql);
		close();
	}	
	
	public ArrayList<SmsContent> getContentsByFlag(int number) {
		ArrayList<SmsContent> contents = new ArrayList<SmsContent>();
		openDatabase();
		String sql = "select * from yuanxiao where sms_flag = " + number;
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				SmsContent sms = new SmsContent(cursor.getInt(0),
						cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
				contents.add(sms);
				cursor.moveToNext();
			}
		}
		cursor.close();
		close();
		return contents;
	}
	
	public int getAllCount(int smsClass) {
		openDatabase();
		String sql = "select * from yuanxiao where sms_class = " + smsClass;
		Cursor cursor = db.rawQuery(sql, null);
		// The count comes from the cursor over every matching row rather than a count query.
		int res = cursor.getCount();
		cursor.close();
		close();
		return res;
	}
}
