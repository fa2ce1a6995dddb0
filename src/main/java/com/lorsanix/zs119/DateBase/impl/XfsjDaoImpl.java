/*
 * A DAO for XfsjBean rows. It inherits its generic operations from DaoSupport and adds a delete
 * filtered on the type column. It borrows the shared connection through DatabaseManager's counted
 * open and close calls.
 */
package com.lorsanix.zs119.DateBase.impl;

import android.database.sqlite.SQLiteDatabase;

import com.lorsanix.zs119.DateBase.DatabaseManager;
import com.lorsanix.zs119.DateBase.base.DaoSupport;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;

/**
 * 数据库实现类
 */
public class XfsjDaoImpl extends DaoSupport<XfsjBean> {

    /**
     * 按条件删除（类型）
     */
    public int deleteByType(int num) {
        SQLiteDatabase db = DatabaseManager.getInstance().openUserDatabase();
        // num is bound as a string argument, so 3 becomes "3". The result is the number of rows
        // removed.
        int row = db.delete(getTableName(), "type=?", new String[]{num + ""});
        DatabaseManager.getInstance().closeUserDatabase();
        return row;
    }

}
