/*
 * Keeps a local SQLite cache in its own database file, apart from the user database. The news
 * table holds items of several kinds (law, baoguang, waifu), each stored as JSON with a recommend
 * column that marks a kind's headline item as "yes". addHeader replaces only the headline and
 * addList replaces only the plain items, so the two can be refreshed on their own. The collect
 * table keeps saved articles by id. Every public method opens a fresh helper and database and
 * closes it before returning.
 */
package com.lorsanix.zs119.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lorsanix.zs119.bean.BkbxFragDetailBean;
import com.lorsanix.zs119.bean.NewsBeanData;

import java.util.ArrayList;

/**
 * 本地缓存：资讯列表首页（消防要闻、曝光、外阜消防）和安全课堂收藏。
 * 每条记录以JSON保存；isRecommend读出时只标记头图（addLawInfo/addWaifuNew所存），不按各条自身的标记。
 */
public class DBUtil {

    private static final String DB_NAME = "zs119_cache.db";
    /**
     * The schema is at version 1 and onUpgrade is empty, so raising this number runs onUpgrade
     * without changing any table.
     */
    private static final int DB_VERSION = 1;

    private static final String KIND_LAW = "law";
    private static final String KIND_BAOGUANG = "baoguang";
    private static final String KIND_WAIFU = "waifu";
    /**
     * Value of the recommend column that marks a kind's headline item; plain list items store NULL
     * there.
     */
    private static final String RECOMMEND = "yes";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // The application context is passed so the helper never holds on to an activity.
            super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // news has no key, so inserting the same newid twice keeps both rows; replacement
            // works by deleting first.
            db.execSQL("CREATE TABLE news (kind TEXT, newid TEXT, recommend TEXT, json TEXT)");
            // id is the primary key, which lets INSERT OR REPLACE overwrite an earlier save of the
            // same article.
            db.execSQL("CREATE TABLE collect (id TEXT PRIMARY KEY, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 消防要闻缓存
     */
    public static ArrayList<NewsBeanData> getLawInfos(Context context) {
        return getNews(context, KIND_LAW);
    }

    /**
     * 缓存消防要闻的头图新闻，替换原有头图；null只清除原有头图
     */
    public static void addLawInfo(Context context, NewsBeanData bean) {
        addHeader(context, KIND_LAW, bean);
    }

    /**
     * 缓存消防要闻列表，替换原有列表（头图保留）
     */
    public static void addLawInfos(Context context, ArrayList<NewsBeanData> beans) {
        addList(context, KIND_LAW, beans);
    }

    public static ArrayList<NewsBeanData> getWaifuNews(Context context) {
        return getNews(context, KIND_WAIFU);
    }

    public static void addWaifuNew(Context context, NewsBeanData bean) {
        addHeader(context, KIND_WAIFU, bean);
    }

    public static void addWaifuNews(Context context, ArrayList<NewsBeanData> beans) {
        addList(context, KIND_WAIFU, beans);
    }

    public static void cleanLawInfos(Context context) {
        clean(context, KIND_LAW);
    }

    public static void cleanBaoguangNews(Context context) {
        clean(context, KIND_BAOGUANG);
    }

    public static void cleanWaifuNews(Context context) {
        clean(context, KIND_WAIFU);
    }

    /**
     * 全部收藏，最近收藏的在前
     */
    public static ArrayList<BkbxFragDetailBean> getAqxtAllCollects(Context context) {
        ArrayList<BkbxFragDetailBean> list = new ArrayList<BkbxFragDetailBean>();
        Gson gson = new Gson();
        SQLiteDatabase db = new Helper(context).getReadableDatabase();
        // rowid DESC puts the newest row first; a replaced article gets a new rowid, so saving it
        // again moves it to the front.
        Cursor cursor = db.rawQuery("SELECT json FROM collect ORDER BY rowid DESC", null);
        try {
            while (cursor.moveToNext()) {
                // Each stored JSON text is turned back into a bean by Gson.
                list.add(gson.fromJson(cursor.getString(0), BkbxFragDetailBean.class));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 收藏一篇文章；同id的旧收藏被替换
     */
    public static void addAqxtCollect(Context context, BkbxFragDetailBean bean) {
        SQLiteDatabase db = new Helper(context).getWritableDatabase();
        try {
            db.execSQL("INSERT OR REPLACE INTO collect (id, json) VALUES (?, ?)",
                    new Object[]{bean.getId(), new Gson().toJson(bean)});
        } finally {
            db.close();
        }
    }

    public static void deleteAQXTCollect(Context context, String id) {
        SQLiteDatabase db = new Helper(context).getWritableDatabase();
        try {
            // Deleting an id that was never saved changes nothing.
            db.execSQL("DELETE FROM collect WHERE id = ?", new Object[]{id});
        } finally {
            db.close();
        }
    }

    public static void deleteCollect(Context context, String id) {
        deleteAQXTCollect(context, id);
    }

    private static ArrayList<NewsBeanData> getNews(Context context, String kind) {
        ArrayList<NewsBeanData> list = new ArrayList<NewsBeanData>();
        Gson gson = new Gson();
        SQLiteDatabase db = new Helper(context).getReadableDatabase();
        // rowid order returns rows in the order they were written, so the headline comes before
        // the list only if addHeader ran before the latest addList.
        Cursor cursor = db.rawQuery("SELECT json, recommend FROM news WHERE kind = ? ORDER BY rowid", new String[]{kind});
        try {
            while (cursor.moveToNext()) {
                NewsBeanData bean = gson.fromJson(cursor.getString(0), NewsBeanData.class);
                // The stored recommend column replaces whatever isRecommend the JSON held: "yes"
                // for the headline, null for list items.
                bean.setIsRecommend(cursor.getString(1));
                list.add(bean);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    private static void addHeader(Context context, String kind, NewsBeanData bean) {
        SQLiteDatabase db = new Helper(context).getWritableDatabase();
        try {
            // The old headline of this kind is removed first, so at most one row per kind carries
            // "yes"; a null bean leaves the kind with no headline.
            db.execSQL("DELETE FROM news WHERE kind = ? AND recommend = ?", new Object[]{kind, RECOMMEND});
            if (bean != null) {
                insert(db, kind, bean, RECOMMEND);
            }
        } finally {
            db.close();
        }
    }

    private static void addList(Context context, String kind, ArrayList<NewsBeanData> beans) {
        SQLiteDatabase db = new Helper(context).getWritableDatabase();
        // The delete and all inserts share one transaction, so a throw midway leaves the old list
        // in place.
        db.beginTransaction();
        try {
            // recommend <> ? alone would skip NULL rows, because comparing with NULL gives NULL in
            // SQL; the IS NULL test is what removes the plain items, which are stored with NULL.
            db.execSQL("DELETE FROM news WHERE kind = ? AND (recommend IS NULL OR recommend <> ?)",
                    new Object[]{kind, RECOMMEND});
            // A null list just clears the old plain items.
            if (beans != null) {
                for (NewsBeanData bean : beans) {
                    insert(db, kind, bean, null);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    private static void insert(SQLiteDatabase db, String kind, NewsBeanData bean, String recommend) {
        db.execSQL("INSERT INTO news (kind, newid, recommend, json) VALUES (?, ?, ?, ?)",
                new Object[]{kind, bean.getNewid(), recommend, new Gson().toJson(bean)});
    }

    private static void clean(Context context, String kind) {
        SQLiteDatabase db = new Helper(context).getWritableDatabase();
        try {
            // Removes both the headline and the list items of the kind.
            db.execSQL("DELETE FROM news WHERE kind = ?", new Object[]{kind});
        } finally {
            db.close();
        }
    }
}
