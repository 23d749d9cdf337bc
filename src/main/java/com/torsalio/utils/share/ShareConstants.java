/*
 * Holds a single constant, REQUEST_CODE, whose value is 217.
 */
package com.torsalio.utils.share;

public final class ShareConstants {

    public static final int REQUEST_CODE = 217;

}
