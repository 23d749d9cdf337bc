/*
 * Downloads a contract PDF with the system DownloadManager into the app's external Downloads
 * folder and shows it in a PDFView once the completion broadcast reports success. The intent extra
 * electronic_sign_contractsample picks the source: 0 fetches a fixed file from the API base URL,
 * and 1 fetches the intent's address and saves it under mark_id. The progress dialog opens in
 * initData and closes on a completion broadcast. When storage is unusable or the download fails,
 * the address is opened in a browser instead. The completion receiver is registered in initEvent
 * and unregistered in onDestroy.
 */
package com.torsalio.ui;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.io.File;

public class ActivityContractDetails extends BaseActivity {
    private static final String TAG = ActivityContractDetails.class.getSimpleName();

    private String mark_id;//原合同标识符
    private TextView link;
    private PDFView pdf_view;
    private String address;
    /**
     * contractType is compared with the values 0 and 1. Because the intent extra defaults to 0, a
     * launch without it is treated as SAMPLE_CONTRACT.
     */
    public static int SAMPLE_CONTRACT = 0;//判断是那个合同
    public static int NORMAL_CONTRACT = 1;//判断是那个合同

    private int contractType;
    private String ELECTRONIC_SIGN_CONTRACTSAMPLE_NAME = "hx_stamp.file_pdf";
    private ProgressDialog progressDialog;
    private File sampleFile;
    /**
     * Id returned by enqueue; the receiver only displays a file for broadcasts carrying this id.
     */
    private long downLoadID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(TAG, "onCreate");


        getResult();
        initActionBar();
        initView();
        initData();
        initEvent();
        initReq();
        initResp();
    }

    //接受上一界面传递过来的值
    public void getResult() {
        contractType = getIntent().getIntExtra("electronic_sign_contractsample", 0);
        mark_id = getIntent().getStringExtra("mark_id");
        address = getIntent().getStringExtra("address");
    }


    private void initActionBar() {
        setShowActionBarButton(1);
        setTitle("");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_contract_details);
    }

    private void initView() {
        pdf_view = (PDFView) findViewById(R.id.pdf_view);
    }

    private void initData() {
        initProgressBar();
        progressDialog.show();
        // Both types call the same method, which branches on contractType itself. Any other value
        // starts no download, so only some other completion broadcast would close the dialog.
        if (contractType == SAMPLE_CONTRACT) {
            downloadContract();
        } else if (contractType == NORMAL_CONTRACT) {
            downloadContract();
        }


    }

    private void initProgressBar() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("");
    }

    private void initEvent() {
        downLoadListener();
    }

    private void initReq() {

    }

    private void initResp() {

    }


    private void downloadContract() {
        // Falls back to the browser only when storage is both not mounted and removable; unmounted
        // but non-removable storage still takes the download path.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            // 执行此代码的应用的外部存储无效，打开浏览器
            LogUtil.log("手机外部存储不可用,请用浏览器下载并打开");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
            startActivity(browserIntent);
        } else {
            // 默认路径
            sampleFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), ELECTRONIC_SIGN_CONTRACTSAMPLE_NAME);
            if (!sampleFile.exists()) {
                sampleFile.delete();
            }

            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = null;
            if (contractType == SAMPLE_CONTRACT) {//合同范本
                request = new DownloadManager.Request(Uri.parse(AppCommonUtils.getApiBaseUrl() + "/Signature/TestData/output/" + ELECTRONIC_SIGN_CONTRACTSAMPLE_NAME));
                request.setDestinationInExternalFilesDir(ActivityContractDetails.this, Environment.DIRECTORY_DOWNLOADS, ELECTRONIC_SIGN_CONTRACTSAMPLE_NAME);
            } else if (contractType == NORMAL_CONTRACT) {//普通合同
                request = new DownloadManager.Request(Uri.parse(address));
                // mark_id serves as the file name, and ExhibitionContract later reads the same
                // name from the same folder.
                request.setDestinationInExternalFilesDir(ActivityContractDetails.this, Environment.DIRECTORY_DOWNLOADS, mark_id);
            }

            // enqueue returns at once, and the outcome arrives later through the broadcast
            // receiver.
            downLoadID = downloadManager.enqueue(request);
        }
    }

    private void ExhibitionContract(String name) {
        // Opens the file from the folder the download was saved to, starting at page 0, with no
        // listeners and the minimap off.
        pdf_view.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), name))
                .enableSwipe(true)
                .defaultPage(0)
                .onDraw((OnDrawListener) null)
                .onLoad((OnLoadCompleteListener) null)
                .onPageChange((OnPageChangeListener) null)
                .showMinimap(false)
                .enableSwipe(true)
                .load();

    }

    /**
     * 添加下载监听
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //这个监听多个下载只能监听到完成的回调，下载时间可以通过query查询
            long receiveId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (receiveId == downLoadID) {//结束下载(有可能是失败)
                Cursor cursor = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(receiveId));
                // Counts as downloaded only when the query returns a row whose status is
                // STATUS_SUCCESSFUL; a failed or removed download falls through to the browser
                // branch.
                boolean downloaded = cursor != null && cursor.moveToFirst()
                        && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                if (cursor != null) {
                    cursor.close();
                }
                if (downloaded && contractType == SAMPLE_CONTRACT) {//合同范本
                    ExhibitionContract(ELECTRONIC_SIGN_CONTRACTSAMPLE_NAME);
                } else if (downloaded && contractType == NORMAL_CONTRACT) {//普通合同
                    ExhibitionContract(mark_id);
                } else {
                    LogUtil.log("文件加载失败,请用浏览器下载并打开");
                    // The browser gets address even for the sample type, whose download came from
                    // the API base URL.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                    startActivity(browserIntent);
                }
            }
            // Runs for every completion broadcast, including ones whose id does not match
            // downLoadID.
            progressDialog.dismiss();
        }
    };

    private void downLoadListener() {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initEvent, which runs once per onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


}
