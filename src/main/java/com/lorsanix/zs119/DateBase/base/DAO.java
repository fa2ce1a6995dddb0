package com.lorsanix.zs119.DateBase.base;

import java.io.Serializable;
import java.util.List;

/**
 * 基类接口
 */
public interface DAO<M> {
    /**
     * 插入
     *
     * @param m
     * @return
     */
    long insert(M m);

    /**
     * 删除
     *
     * @param id
     * @return
     */
    int delete(Serializable id);

    /**
     * 更新
     *
     * @param m
     * @return
     */
    int updata(M m);

    /**
     * 查找所有对象
     *
     * @return
     */
    List<M> findAll();
}
