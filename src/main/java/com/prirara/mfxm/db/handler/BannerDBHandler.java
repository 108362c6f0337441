/*
 * Maps Banner objects to and from rows of the "banner" table, all six fields stored and read as
 * strings. Every method goes through the DBHandler singleton, so the first call opens the database
 * and creates its schema. insertOrUpdate picks insert or upadteById by first calling queryById.
 * Both query methods rebuild Banner objects column by column from a cursor they close in finally.
 */
package com.prirara.mfxm.db.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.prirara.mfxm.model.bean.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerDBHandler {

    // 表名 
    public static final String TABLE_NAME = "banner";
    // 列名
    public static final String ID = "id"; // String
    public static final String NAME = "name"; // String
    public static final String URL = "url"; // String
    public static final String UPLOAD_TIME = "upload_time"; // String
    public static final String LINK_TYPE = "link_type"; // String
    public static final String LINK_URL = "link_url"; // String

    /**
     * 插入一条记录
     * @param banner
     */
    public static void insert(Banner banner) {
        // These six puts must match the columns read back in queryAll and queryById; a new column
        // needs a put here, in upadteById and a read in both queries.
        ContentValues values = new ContentValues();

        values.put(ID, banner.getId());
        values.put(NAME, banner.getName());
        values.put(URL, banner.getUrl());
        values.put(UPLOAD_TIME, banner.getUploadTime());
        values.put(LINK_TYPE, banner.getLinkType());
        values.put(LINK_URL, banner.getLinkUrl());
        DBHandler.getInstance().insert(TABLE_NAME, null, values);

    }

    /**
     * 通过Id更新对应的记录
     * @param banner
     */
    public static void upadteById(Banner banner) {
        ContentValues values = new ContentValues();

        values.put(ID, banner.getId());
        values.put(NAME, banner.getName());
        values.put(URL, banner.getUrl());
        values.put(UPLOAD_TIME, banner.getUploadTime());
        values.put(LINK_TYPE, banner.getLinkType());
        values.put(LINK_URL, banner.getLinkUrl());

        // The id is also in values, so it is rewritten with its own value; only rows whose id
        // equals banner.getId() change, and if none match nothing changes.
        DBHandler.getInstance().update(TABLE_NAME, values, ID + "=?",
                new String[] { banner.getId() });
    }

    /**
     * 插入或更新数据
     * @param banner
     */
    public static void insertOrUpdate(Banner banner) {
        // A row counts as present only when queryById returns a Banner; because queryById also
        // returns null after a caught exception, such a failure leads to insert.
        if (queryById(banner.getId()) == null) {
            insert(banner);
        } else {
            upadteById(banner);
        }
    }

    /**
     * 删除一条记录
     * @param bannerId
     */
    public static void deleteById(String bannerId) {
        DBHandler.getInstance().delete(TABLE_NAME, ID + "=?",
                new String[] { bannerId });
    }

    /**
     * 删除所有的记录
     */
    public static void deleteAll() {
        // A null where clause makes SQLite delete every row while keeping the table itself.
        DBHandler.getInstance().delete(TABLE_NAME, null, null);
    }

    /**
     * 查询所有的记录  
     * @return
     */
    public static List<Banner> queryAll() {
        Cursor cursor = DBHandler.getInstance().query(TABLE_NAME, null, null,
                null);
        // Stays null only when the cursor is null; an empty table gives an empty list, and an
        // exception partway through returns the rows already added.
        List<Banner> list = null;
        try {
            if (cursor != null) {
                list = new ArrayList<Banner>();
                // DBHandler.query asks for no ordering, so the list follows SQLite's row order.
                while (cursor.moveToNext()) {
                    Banner banner = new Banner();
                    banner.setId(cursor.getString(cursor.getColumnIndex(ID)));
                    banner.setName(cursor.getString(cursor
                            .getColumnIndex(NAME)));
                    banner.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
                    banner.setUploadTime(cursor.getString(cursor
                            .getColumnIndex(UPLOAD_TIME)));
                    banner.setLinkType(cursor.getString(cursor
                            .getColumnIndex(LINK_TYPE)));
                    banner.setLinkUrl(cursor.getString(cursor
                            .getColumnIndex(LINK_URL)));

                    list.add(banner);
                }
            }
        } catch (Exception ex) {
            Log.e("database", ex.toString());
            ex.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 通过Id查询对应的记录
     * @param bannerId
     * @return
     */
    public static Banner queryById(String bannerId) {
        Cursor cursor = DBHandler.getInstance().query(TABLE_NAME, null,
                ID + "=?", new String[] { bannerId });
        Banner banner = null;
        try {
            // If several rows share the id, each pass replaces banner, so the last row read wins;
            // no matching row leaves banner null.
            while (cursor.moveToNext()) {
                banner = new Banner();
                banner.setId(cursor.getString(cursor.getColumnIndex(ID)));
                banner.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                banner.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
                banner.setUploadTime(cursor.getString(cursor
                        .getColumnIndex(UPLOAD_TIME)));
                banner.setLinkType(cursor.getString(cursor
                        .getColumnIndex(LINK_TYPE)));
                banner.setLinkUrl(cursor.getString(cursor
                        .getColumnIndex(LINK_URL)));

            }
        } catch (Exception ex) {
            // Any failure is only logged, so the caller gets null or whatever banner was built
            // before it.
            Log.e("database", ex.toString());
            ex.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return banner;
    }

}
