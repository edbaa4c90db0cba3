/*
 * Unchecked exception that carries an integer code, read back with getEvenCode, beside the usual
 * message and cause. Every constructor requires the code, so a thrown instance always has one.
 */
package com.fenbevia.jsq.exception;

/**
 * 运行时携带错误码的异常
 */

public class RuntimeCodeException extends RuntimeException {

    private int evenCode;

    /**
     * Leaves the message and cause null, so only the code is recorded.
     */
    public RuntimeCodeException(int evenCode) {
        this.evenCode = evenCode;
    }

    public int getEvenCode() {
        return evenCode;
    }

    public RuntimeCodeException(String message, int evenCode) {
        super(message);
        this.evenCode = evenCode;
    }

    public RuntimeCodeException(String message, Throwable cause, int evenCode) {
        super(message, cause);
        this.evenCode = evenCode;
    }

    public RuntimeCodeException(Throwable cause, int evenCode) {
        super(cause);
        this.evenCode = evenCode;
    }
}
