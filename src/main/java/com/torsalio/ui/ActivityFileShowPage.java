/*
 * Displays a local file, whose path arrives as the "path" intent extra, inside a TbsReaderView
 * placed in a frame layout, and offers an action-bar button that passes the same file to another
 * app through FileIntentUtils. onCreate reads the extra first because the title, the button
 * handler and the reader setup all use the path field. initData creates the reader only for a
 * non-empty path and opens the file only if preOpen accepts its extension. onDestroy stops the
 * reader when one was created.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.FileIntentUtils;
import com.torsalio.utils.LogUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 作用：文件显示页面，使用 TbsReaderView 打开本地文件
 *
 */
public class ActivityFileShowPage extends BaseActivity {
    private static final String TAG = ActivityFileShowPage.class.getSimpleName();
    private FrameLayout frameLayout;
    private String path;
    private TbsReaderView readerView;

    /**
     * Stores the path under the key "path", which getResult reads back, so both places must use
     * the same key.
     */
    public static void launch(Activity activity,String path) {
        Intent intent = new Intent(activity,ActivityFileShowPage.class);
        intent.putExtra("path",path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Must run before the other init steps, since each of them reads path.
        getResult();
        initActionBar();
        initView();
        initData();
        initEvent();
        initReq();
        initResp();
    }
    public void getResult() {
        this.path = getIntent().getStringExtra("path");
    }

    private void initActionBar() {
        setShowActionBarButton(1);
        setTitle(getFileName(path));
        // The file's existence is checked at click time, so a file removed after the page opened
        // makes the button do nothing.
        setActionBarRightButton("更多", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(path);
                if(file.exists()){
                    Intent intent = FileIntentUtils.getOpenFileIntent(path);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        frameLayout = (FrameLayout) findView(R.id.activity_file_show_frame);
    }

    private void initProgressBar(){
    }
    private void initData() {
        // A null or empty path leaves readerView null; onDestroy relies on that null check.
        if(path != null && !path.equals("")){
            readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {

                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("filePath", path);
            // Both bundle entries are handed to openFile together: the file itself and a "temp"
            // directory under external storage.
            bundle.putString("tempPath", Environment.getExternalStorageDirectory() + File.separator + "temp");
            // preOpen gets the bare extension, e.g. "pdf"; if it returns false, openFile is
            // skipped but the empty reader view is still added below.
            boolean isSuccess = readerView.preOpen(getFileType(path), false);
            if (isSuccess) {
                readerView.openFile(bundle);
            }

            frameLayout.addView(readerView);
        }
    }
    /**
     * Returns the text after the last dot, e.g. "/sdcard/a/report.tar.gz" gives "gz"; an empty
     * path or one without a dot gives "".
     */
    private String getFileType(String path) {
        String str = "";
        if (TextUtils.isEmpty(path)) {
            return str;
        }
        final int i = path.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }
        str = path.substring(i + 1);
        return str;
    }
    /**
     * Returns the text after the last slash, e.g. "/sdcard/a/report.pdf" gives "report.pdf"; with
     * no slash, lastIndexOf gives -1, so the whole path is returned.
     */
    private String getFileName(String path){
        return path== null || "".equals(path)?"":path.substring(path.lastIndexOf("/")+1);
    }



    private void initEvent() {
        downLoadListener();
    }

    private void initReq() {
    }
    private void initResp(){

    }

    private void downLoadListener(){
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_file_show_page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reader exists only when initData had a non-empty path.
        if(readerView != null){
            readerView.onStop();
        }
    }
}
