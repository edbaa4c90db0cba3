/*
 * Checked exception that carries an integer request code beside the usual message and cause. Every
 * constructor requires the code, and getRequestCode returns it, so a catcher can tell which
 * request raised the exception.
 */
package com.fenbevia.jsq.exception;

/**
 * 权限相关异常
 */

public class PermissionMissingException extends Exception {

    private int requestCode;

    /**
     * Leaves the message and cause null, so only the request code is recorded.
     */
    public PermissionMissingException(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PermissionMissingException(String message, int requestCode) {
        super(message);
        this.requestCode = requestCode;
    }

    public PermissionMissingException(String message, Throwable cause, int requestCode) {
        super(message, cause);
        this.requestCode = requestCode;
    }

    public PermissionMissingException(Throwable cause, int requestCode) {
        super(cause);
        this.requestCode = requestCode;
    }
}
