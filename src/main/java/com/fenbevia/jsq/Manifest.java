/*
 * Holds permission name strings as constants in a nested permission class, for code that needs
 * these names instead of repeating the literals.
 */
package com.fenbevia.jsq;

/**
 * Permission name strings, each under the com.fenbevia.jsq namespace.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE_PERMISSION = "com.fenbevia.jsq.permission.C2D_MESSAGE";
        public static final String MESSAGE_PERMISSION="com.fenbevia.jsq.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION="com.fenbevia.jsq.permission.MIPUSH_RECEIVE";
    }
}
