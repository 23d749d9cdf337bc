/*
 * Declares one entry point that runs a search for a given keyword.
 */
package com.torsalio.ui.search;

public interface Searchable {
    void search(CharSequence keyword);
}
