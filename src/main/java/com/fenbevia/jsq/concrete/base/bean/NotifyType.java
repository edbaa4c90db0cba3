/*
 * Lists the notification kinds; getNotifyType maps a string to one and returns NOTIF when it does
 * not match.
 */
package com.fenbevia.jsq.concrete.base.bean;

public enum NotifyType {
    GOODS, PAGE, NATIVE, WEIMOB, MINI, NOTIF;

    public static NotifyType getNotifyType(String type) {
        try {
            return NotifyType.valueOf(type);
        } catch (RuntimeException exp) {
            // unknown types fall back to NOTIF
        }
        return NOTIF;
    }
}
