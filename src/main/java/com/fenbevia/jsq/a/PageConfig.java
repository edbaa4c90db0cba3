/*
 * Runtime-visible annotation a type can carry to switch page statistics; enabled defaults to true,
 * so bare use means on.
 */
package com.fenbevia.jsq.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面配置(统计用)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PageConfig {
    boolean enabled() default true;
}
