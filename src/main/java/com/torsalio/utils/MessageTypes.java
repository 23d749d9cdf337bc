/*
 * Holds the three accepted message type codes as strings. isValidType is true only for an exact
 * match with one of them, and false for null, empty or other text such as " 65536".
 */
package com.torsalio.utils;

import android.text.TextUtils;

public final class MessageTypes {

    public static final String TYPE_65536 = "65536";
    public static final String TYPE_65539 = "65539";
    public static final String TYPE_131075 = "131075";

    public static boolean isValidType(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case TYPE_65536:
                case TYPE_65539:
                case TYPE_131075:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }
}
