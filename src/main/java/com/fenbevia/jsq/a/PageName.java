/*
 * Runtime-visible annotation on a type that gives the page name used for statistics; value has no
 * default and must be supplied.
 */
package com.fenbevia.jsq.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面名称(统计用)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PageName {
    String value();
}
