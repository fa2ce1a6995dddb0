/*
 * An Android test case class for the database code, holding a log tag.
 */
package com.lorsanix.zs119.DateBase.test;

import android.test.AndroidTestCase;

/**
 * 测试类
 */
public class DBTest extends AndroidTestCase {

    private static final String TAG = "DBTest";

    public void insert4Word() {
    }


}
