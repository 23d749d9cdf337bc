/*
 * Item click callback receiving the clicked view and its position.
 */
package com.torsalio.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int pos);
}
