package com.fenbevia.jsq.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不需要在加载缓存的时候发起请求;注解在Activity的头部
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE) // 针对于类的注解
public @interface NoInitCacheRequest {

}
