/*
 * A field annotation kept at run time that marks a primary-key field, with a flag for
 * autoincrement.
 */
package com.lorsanix.zs119.DateBase.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ID主键，自增
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ID {
    boolean autoincrement();
}
