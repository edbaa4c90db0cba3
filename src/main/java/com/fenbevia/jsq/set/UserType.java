/*
 * User roles parsed from strings, each printed as its own name.
 */
package com.fenbevia.jsq.set;

public enum  UserType {
    doctor("doctor"),
    admin("admin"),
    user("user"),
    customer_service("customer_service"),
    ;

    String value;

    UserType(String value) {
        this.value = value;
    }

    public static UserType getUserType(String value) {
        UserType type;
        try {
            // An unmatched name such as "guest" is logged with a stack trace and treated as a
            // plain user, since there is no unknown role.
            type = UserType.valueOf(value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            type = user;
        }

        return type;
    }

    @Override
    public String toString() {
        return value;
    }
}
