/*
 * Checked exception with an optional message and no extra fields.
 */
package com.fenbevia.jsq.exception;

/**
 * desc   :  Type Mismatch 类型匹配异常，比如传入的参数类型不一致导致的
 */

public class TypeMisMatchException extends Exception {

    public TypeMisMatchException() {
    }

    public TypeMisMatchException(String message) {
        super(message);
    }
}
