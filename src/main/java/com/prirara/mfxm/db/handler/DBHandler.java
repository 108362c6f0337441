/*
 * Keeps one process-wide SQLiteDatabase behind a lazily built singleton and forwards inserts,
 * updates, deletes and queries to it. getDatebase opens "mfxm.db" on first use and, while its user
 * version is 0, runs assets/schema.sql and then sets version 1, so the script runs only for a new
 * database.
 */
package com.prirara.mfxm.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirara.mfxm.MFApplication;

import java.io.IOException;
import java.util.Scanner;

public class DBHandler {
    private static DBHandler mDBHandler = null;
    private SQLiteDatabase mDatabase = null;
    private Context mContext;

    private DBHandler(Context context) {
        mContext = context;
    }

    public static DBHandler getInstance() {
        if (mDBHandler == null) {
            synchronized (DBHandler.class) {
                if (mDBHandler == null) {
                    // MFApplication.AppContext must already be set here, since this context serves
                    // all later database access.
                    mDBHandler = new DBHandler(MFApplication.AppContext);
                }
            }
        }

        return mDBHandler;
    }

    public SQLiteDatabase getDatebase() {
        if (mDatabase == null) {
            // 打开应用数据库；新库按 assets/schema.sql 建表
            mDatabase = mContext.openOrCreateDatabase("mfxm.db", Context.MODE_PRIVATE, null);
            if (mDatabase.getVersion() == 0) {
                try {
                    // The script is split on every ';', so a semicolon inside a string literal
                    // would cut a statement. "CREATE TABLE a(x);\nCREATE TABLE b(y);\n" gives two
                    // statements and a trailing newline that trim empties and the length check
                    // skips.
                    Scanner scanner = new Scanner(mContext.getAssets().open("schema.sql"), "UTF-8").useDelimiter(";");
                    while (scanner.hasNext()) {
                        String sql = scanner.next().trim();
                        if (sql.length() > 0) {
                            mDatabase.execSQL(sql);
                        }
                    }
                    scanner.close();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                // Reached only after every statement ran, so later opens see 1 and skip the
                // script.
                mDatabase.setVersion(1);
            }
        }
        return mDatabase;
    }

    public void insert(String table, String nullColumnHack, ContentValues values) {
        getDatebase().insert(table, nullColumnHack, values);
    }

    public void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        getDatebase().update(table, values, whereClause, whereArgs);
    }

    public void delete(String table, String whereClause, String[] whereArgs) {
        getDatebase().delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        return getDatebase().query(table, columns, selection, selectionArgs, null, null, null);
    }
}
