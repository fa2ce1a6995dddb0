/*
 * Opens and versions the app's SQLite file, and defines the XFSJ table and the column names other
 * code uses. getInstance hands out one lazily built helper. The Android open-helper framework
 * calls onCreate when the file is new, or onUpgrade when the stored version is below
 * CURRENT_VERSION. onCreate builds the base table and then replays onUpgrade from START_VERSION,
 * so a fresh install ends up with the same columns as an upgraded one.
 */
package com.lorsanix.zs119.DateBase.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.itotem.android.utils.LogUtil;
import com.orhanobut.logger.Logger;

/**
 * 类功能描述：数据库操作帮助类
 */

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";
    /**
     * The same file name goes to the open helper and to Context.deleteDatabase, so both act on one
     * file.
     */
    public static final String NAME = "BJZS119MID.db";

    /**
     * Android's standard _id name, used as the autoincrement integer key in onCreate.
     */
    public static final String TABLE_ID = BaseColumns._ID;//表- id

    /**
     * 消防数据表内的字段名称
     */
    public static final String TABLE_XFSJ_TABLE = "XFSJ";
    public static final String TABLE_XFSJ_ID = "id";//编号
    public static final String TABLE_XFSJ_WGID = "wgh_id";//网格ID
    public static final String TABLE_XFSJ_AREA = "wgh_area";//所属网格
    public static final String TABLE_XFSJ_JOBID = "job_id";//普查记录ID(下载记录的ID)
    public static final String TABLE_XFSJ_TASKNAME = "task_name";//任务名称
    public static final String TABLE_XFSJ_QRCODE = "QRCode";//二维码
    public static final String TABLE_XFSJ_NAME = "name";//消防主体名称
    public static final String TABLE_XFSJ_TYPE = "type";//单位属性ID  后台需要的
    public static final String TABLE_XFSJ_ATTR = "attr";//单位属性 中文
    public static final String TABLE_XFSJ_PIC = "pic";//图片路径1,图片路径2,图片路径3
    public static final String TABLE_XFSJ_NUM = "num";//数量
    public static final String TABLE_XFSJ_UPLOAD_PIC = "upload_pic";//上传的图片路径1,图片路径2,图片路径3
    public static final String TABLE_XFSJ_FINISH = "is_finish";//任务是否已完成(显示的问题)
    public static final String TABLE_XFSJ_status= "statu";//任务的详细状态(上传问题)
    public static final String TABLE_XFSJ_INFO= "info";//任务的详细状态(上传问题)
    public static final String TABLE_XFSJ_CHOOSE= "choose";//任务的选择栏(显示问题)

    /////////////////////////////// 数据库版本 ////////////////////////////////////
    private static final int START_VERSION = 1;    //最开始版本1
    /**
     * The case label in onUpgrade for the columns added when moving past version 1.
     */
    private static final int HISTORY_VERSION1 = 1;
    /**
     * Raising this value makes the framework call onUpgrade on devices that still hold a file at
     * an older version.
     */
    private static final int CURRENT_VERSION = 2;   //当前数据库版本2

    /**
     * The shared helper, kept once getInstance has built it.
     */
    private static DBHelper helper = null;

    /**
     * Builds the helper on the first call and returns that same object afterwards, so any context
     * passed in later calls is ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (helper == null) {
            helper = new DBHelper(context);
        }
        return helper;
    }

    public DBHelper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, NAME, null, CURRENT_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The framework runs this only when the database file does not exist yet.
        Logger.e("没有数据库，初始化表结构");
        // The version-1 base schema: an _id key plus TEXT columns. The task_name, statu, info and
        // choose columns are left out because onUpgrade adds them right afterwards.
        db.execSQL("CREATE TABLE " +
                TABLE_XFSJ_TABLE +
                " (" + TABLE_ID + " integer primary key autoincrement, " +

                TABLE_XFSJ_ID + " TEXT, " +
                TABLE_XFSJ_WGID + " TEXT, " +
                TABLE_XFSJ_AREA + " TEXT, " +
                TABLE_XFSJ_JOBID + " TEXT, " +
                TABLE_XFSJ_QRCODE + " TEXT, " +

                TABLE_XFSJ_TYPE + " TEXT, " +
                TABLE_XFSJ_NAME + " TEXT, " +
                TABLE_XFSJ_ATTR + " TEXT, " +
                TABLE_XFSJ_PIC + " TEXT, " +
                TABLE_XFSJ_NUM + " TEXT, " +

                TABLE_XFSJ_UPLOAD_PIC + " TEXT, " +
                TABLE_XFSJ_FINISH + " TEXT" +")");

        //每一个版本bean所含的table变更
        onUpgrade(db, START_VERSION, CURRENT_VERSION);
    }

    /**
     * Removes the whole database file through the context and returns the platform's success flag.
     */
    public boolean deleteDatabase(Context context){
        return context.deleteDatabase(NAME);
    }


    /**
     *  数据库升级操作
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // 遍历需要升级的表
        // 从最老的版本
        for (int i = oldVersion; i <= newVersion; i++) {
            // The loop runs from oldVersion through newVersion inclusive. A fresh install calls
            // (1, 2): i=1 adds the four columns and i=2 matches no case. A device moving from 1 to
            // 2 takes the same path, so both end up with the same table.
            switch (i) {
                case HISTORY_VERSION1:
                    LogUtil.e("DBHelper", "消防数据表添加字段=========================================");
                    LogUtil.e("DBHelper", "消防数据表添加字段=========================================");
                    LogUtil.e("DBHelper", "消防数据表添加字段=========================================");

                    // Each ALTER adds one TEXT column, and SQLite fills that column with NULL in
                    // rows that already exist.
                    String sql = "alter table " + TABLE_XFSJ_TABLE + " add " + TABLE_XFSJ_TASKNAME + " TEXT";
                    String sql2 = "alter table " + TABLE_XFSJ_TABLE + " add " + TABLE_XFSJ_status + " TEXT";
                    String alinfo = "alter table " + TABLE_XFSJ_TABLE + " add " + TABLE_XFSJ_INFO + " TEXT";
                    String alchoose = "alter table " + TABLE_XFSJ_TABLE + " add " + TABLE_XFSJ_CHOOSE + " TEXT";
                    db.execSQL(sql);
                    db.execSQL(sql2);
                    db.execSQL(alinfo);
                    db.execSQL(alchoose);

                    LogUtil.e("DBHelper", "消防数据表添加字段okokokokokokokokokokokokokokokokokokokokok");
                    LogUtil.e("DBHelper", "消防数据表添加字段okokokokokokokokokokokokokokokokokokokokok");
                    LogUtil.e("DBHelper", "消防数据表添加字段okokokokokokokokokokokokokokokokokokokokok");
                    break;
            }
        }
    }
}
