package com.fenbevia.jsq.exception;

import java.io.IOException;

/**
 * 校验文件错误
 */

public class FileVerifyException extends IOException {
    /**
     * Constructs a {@code FileVerifyException} with {@code null}
     * as its error detail message.
     */
    public FileVerifyException() {
        // Extends IOException, so any catch block for IOException also catches a failed file
        // verification. Catch this type first where the two must be handled differently.
        super();
    }

    /**
     * Constructs a {@code FileVerifyException} with the
     * specified detail message.
     *
     * @param message The detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     */
    public FileVerifyException(String message) {
        super(message);
    }

    /**
     * Constructs a {@code FileVerifyException} with the
     * specified detail message and cause.
     *
     * @param message The detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     * @param cause   The cause. The cause is saved for
     *                later retrieval by the {@link #getCause()} method.
     */
    public FileVerifyException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a {@code FileVerifyException} with the
     * specified cause and a detail message.
     *
     * @param cause The cause. The cause is saved for
     *              later retrieval by the {@link #getCause()} method.
     */
    public FileVerifyException(Throwable cause) {
        super(cause);
    }
}
