/*
 * A field annotation kept at run time, whose should2Str flag marks whether an entity field is
 * handled as a string.
 */
package com.lorsanix.zs119.DateBase.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类中字段，是否转字符串处理
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Column2Str {
    boolean should2Str();
}
