// Stand-in for joanzapata android-pdfview 1.0.x (com.joanzapata.pdfview.listener.OnPageChangeListener): told when another
// page is shown.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
