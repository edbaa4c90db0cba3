/*
 * Runtime-retained class annotation describing a title bar: the title, back button and icon,
 * colors, bottom line, and right-side text or icon, read from the class at run time.
 */
package com.fenbevia.jsq.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE}) //针对于类
public @interface InitTitle {

    // 是否显示返回按钮
    boolean showBack() default true;
    // 标题资源ID
    int getTitle() default -1;
    // 标题颜色自定义
    int getTitleColor() default -1;
    // 标题栏背景颜色自定义
    int getTitleBgColor() default -1;
    // 是否显示底部线条
    boolean showBottomLine() default true;
    // 自定义标题栏左侧返回键图标
    int getBackIcon() default -1;
    // 标题栏右侧文字
    int getRightText() default -1;
    // 标题栏右侧文字的颜色
    int getRightTitleColor() default -1;
    // 标题栏右侧图标
    int getRightIcon() default -1;
}
