/*
 * Hands out one shared writable SQLite database and closes it only when the last user lets it go.
 * initializeInstance must run before getInstance; it builds the singleton, the DBHelper and the
 * open counter. Every openUserDatabase call needs a matching closeUserDatabase call, because the
 * counter decides when the connection is opened and when it is closed.
 */
package com.lorsanix.zs119.DateBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorsanix.zs119.DateBase.helper.DBHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理类
 */
public class DatabaseManager {

    private static AtomicInteger mOpenCounter;

    private static DatabaseManager instance;
    private static DBHelper databaseHelper;
    private SQLiteDatabase database;

    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager();
            databaseHelper = DBHelper.getInstance(context);
            mOpenCounter = new AtomicInteger();
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openUserDatabase() {
        // Only the first opener, taking the count from 0 to 1, fetches a writable database. Later
        // openers get that same object back.
        if (mOpenCounter.incrementAndGet() == 1) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeUserDatabase() {
        // Closes only when the count falls back to 0. For example, two opens followed by two
        // closes take the count 2, 1, 0, so the connection closes on the second close.
        if (mOpenCounter.decrementAndGet() == 0) {
            database.close();
        }
    }
}
