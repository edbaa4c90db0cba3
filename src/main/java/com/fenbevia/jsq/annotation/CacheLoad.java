/*
 * Runtime-retained class marker with no members, so code reading it can only test whether a class
 * carries it.
 */
package com.fenbevia.jsq.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE) // 针对于类的注解
public @interface CacheLoad {
}
