package com.lorsanix.zs119.DateBase.bean;

/**
 * 字符串特殊转换接口
 */
public interface ColumnTrans2Str {

    /**
     * 将信息转换为json，或者其他的
     *
     * @param obj
     * @return
     */
    String transform2Str(String obj);

    /**
     * json转obj
     */
    Object unTransform2Str(String str, String className);
}
