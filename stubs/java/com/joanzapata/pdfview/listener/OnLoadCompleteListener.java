// Stand-in for joanzapata android-pdfview 1.0.x (com.joanzapata.pdfview.listener.OnLoadCompleteListener): told when the
// document is open.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
