/*
 * Declares an empty class with no fields or methods.
 */
package com.torsalio.utils.share;

public class ShareEmpty {
}
