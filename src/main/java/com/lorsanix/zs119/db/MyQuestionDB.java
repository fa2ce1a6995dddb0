/*
 * Keeps a local question bank in one SQLite table, reached through a single process-wide instance.
 * getInstant builds that instance, and openDB opens the writable database. saveQuestions and
 * selectQuestion both use the db field, so openDB must have run before either is called.
 * saveQuestions swaps the whole table for a new list in one transaction, and selectQuestion reads
 * back one level and checkpoint, turning the options column from JSON into a list again. The
 * instance methods are synchronized, so a write and a read never run at the same time.
 */
package com.lorsanix.zs119.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsanix.zs119.bean.MyQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地题库：DownloadQuestionUtil写入，GetQuestionUtil按等级和关卡读取
 */
public class MyQuestionDB {
    private static final String NAME = "question.db";
    private static final int VERSION = 1;
    private static final String TABLE = "question";

    private static MyQuestionDB instance;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    /**
     * The helper creates the table on first open with every column as TEXT, so the option list has
     * to be stored as a JSON string.
     */
    private MyQuestionDB(Context context) {
        helper = new SQLiteOpenHelper(context, NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, level TEXT, checkpoint TEXT,"
                        + " question TEXT, options TEXT, answer TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized MyQuestionDB getInstant(Context context) {
        if (instance == null) {
            // Holding the application context, not the caller's context, keeps the long-lived
            // singleton from pinning an Activity.
            instance = new MyQuestionDB(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void openDB() {
        // Opens only when there is no database yet or it has been closed, so repeated calls cost
        // nothing.
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
    }

    /**
     * 用下载的题目替换整个题库
     */
    public synchronized void saveQuestions(List<MyQuestion> questions) {
        Gson gson = new Gson();
        // The delete and all inserts share one transaction: if anything throws, endTransaction
        // runs without setTransactionSuccessful and the old bank is rolled back intact. An empty
        // list commits an empty table.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (MyQuestion q : questions) {
                ContentValues values = new ContentValues();
                values.put("id", q.getId());
                values.put("level", q.getLevel());
                values.put("checkpoint", q.getCheckpoint());
                values.put("question", q.getQuestion());
                values.put("options", gson.toJson(q.getOptions()));
                values.put("answer", q.getAnswer());
                // SQLiteDatabase.insert returns -1 instead of throwing on a constraint error, so a
                // duplicate id skips that question and the rest still commit.
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 某等级某关卡的全部题目
     */
    public synchronized List<MyQuestion> selectQuestion(String level, String checkPoint) {
        List<MyQuestion> list = new ArrayList<>();
        Gson gson = new Gson();
        // Sorting by CAST(id AS INTEGER) orders ids numerically: "9" comes before "10", whereas
        // text order would put "10" first.
        Cursor c = db.query(TABLE, null, "level = ? AND checkpoint = ?", new String[]{level, checkPoint},
                null, null, "CAST(id AS INTEGER)");
        try {
            while (c.moveToNext()) {
                List<String> options = gson.fromJson(c.getString(c.getColumnIndexOrThrow("options")),
                        new TypeToken<List<String>>() {
                        }.getType());
                // Level and checkpoint come from the arguments, not the row; the where clause
                // guarantees they are equal.
                list.add(new MyQuestion(c.getString(c.getColumnIndexOrThrow("id")), level, checkPoint,
                        c.getString(c.getColumnIndexOrThrow("question")), options,
                        c.getString(c.getColumnIndexOrThrow("answer"))));
            }
        } finally {
            // Closing in finally releases the cursor even when JSON parsing or a missing column
            // throws.
            c.close();
        }
        return list;
    }
}
