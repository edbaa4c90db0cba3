/*
 * Runtime-retained class annotation that carries resource IDs for an empty-page hint text,
 * background color and background drawable.
 */
package com.fenbevia.jsq.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Each member defaults to -1 when the annotated class leaves it out.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE}) //针对于类
public @interface EmptyHintAnnotation {

    // 显示空页面的提示文字资源ID
    int getHintStringRes() default -1;
    // 空页面的背景颜色
    int getBackgroundColor() default -1;
    // 背景Drawable
    int getBackgroundDrawable() default -1;
}
