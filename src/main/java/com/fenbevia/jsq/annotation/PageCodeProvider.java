package com.fenbevia.jsq.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据统计页面代码提供者
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE}) //针对于类
public @interface PageCodeProvider {
    // 需要统计的页面唯一标识
    String getPageCode() default "";
}
