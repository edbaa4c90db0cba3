/*
 * Checked exception that carries no message, cause or code, so callers must catch or declare it.
 */
package com.fenbevia.jsq.exception;

public class FailGetImageException extends Exception {
    public FailGetImageException() {
        super();
    }
}
