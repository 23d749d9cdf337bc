/*
 * Declares an empty interface with no methods or constants.
 */
package com.torsalio.navigation;

public interface Marker {
}
