// Stand-in for Tencent TBS X5 (com.tencent.smtt.sdk.TbsReaderView): shows a local document inside the app. The stand-in
// reads PDF files, drawn by the PDFView stand-in; other kinds are refused by preOpen.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.joanzapata.pdfview.PDFView;

import java.io.File;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;
    private PDFView pdfView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public boolean preOpen(String fileExt, boolean downloadPlugin) {
        return "pdf".equalsIgnoreCase(fileExt);
    }

    public void openFile(Bundle bundle) {
        if (pdfView == null) {
            pdfView = new PDFView(getContext(), null);
            addView(pdfView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pdfView.fromFile(new File(bundle.getString("filePath"))).load();
    }

    public void onStop() {
        removeAllViews();
        pdfView = null;
    }
}
