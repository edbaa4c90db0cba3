/*
 * Kinds of system messages, each printed as its own name; strings that match no constant map to
 * unknown.
 */
package com.fenbevia.jsq.set;

public enum SystemType {
    home_notice     ("home_notice"),
    order_pay_status("order_pay_status"),
    new_friend      ("new_friend"),
    accept_friend   ("accept_friend"),
    new_comment     ("new_comment"),
    community_like  ("community_like"),
    subscribe_user  ("subscribe_user"),
    photo_ask_expire("photo_ask_expire"),
    health_plan_task("health_plan_task"),
    unknown         ("unknown"),
    ;

    private String desc;

    SystemType(String desc) {
        this.desc = desc;
    }

    public static SystemType getSystemType(String value) {
        SystemType type;
        try {
            // Matching is exact and case-sensitive, so "HOME_NOTICE" becomes unknown rather than
            // home_notice.
            type = SystemType.valueOf(value);
        } catch (IllegalArgumentException e) {
            type = unknown;
        }
        return type;
    }


    @Override
    public String toString() {
        return desc;
    }
}
