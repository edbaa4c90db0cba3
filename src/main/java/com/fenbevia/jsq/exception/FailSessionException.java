/*
 * Checked exception that pairs a message with an integer fail code, which callers read back
 * through getFailCode.
 */
package com.fenbevia.jsq.exception;

public class FailSessionException extends Exception {

    /**
     * Set once by the constructor and only read afterwards.
     */
    private int failCode;

    public FailSessionException(String message, int failCode) {
        super(message);
        this.failCode = failCode;
    }

    public int getFailCode() {
        return failCode;
    }
}
