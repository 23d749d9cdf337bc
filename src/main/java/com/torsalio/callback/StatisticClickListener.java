/*
 * Click callback receiving the clicked view for statistics handling.
 */
package com.torsalio.callback;

import android.view.View;

public interface StatisticClickListener {
    void onStatisticeClick(View tv);
}
