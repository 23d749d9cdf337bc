/*
 * Loads a web page in a WebView with JavaScript and DOM storage on, and answers the page's
 * file-upload requests. When the page asks for a file, an openFileChooser overload in
 * MyWebChromeClient stores the WebView's callback in mUploadMessage and starts a chooser that
 * offers content picking plus camera and recorder apps. onActivityResult then takes the result
 * from the returned data, the camera file path or the MediaStore row made for the chooser. It
 * removes that row if unused and hands the Uri, or null, back to the callback. mUploadMessage,
 * mCameraFilePath and photoUri carry state between these two steps and are reset after each
 * result.
 */
package com.torsalio.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityWebviewTest extends BaseActivity {

    private static final String TAG = ActivityWebviewTest.class.getSimpleName();
    /**
     * Request code for the chooser; onActivityResult ignores results with any other code.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Path of the photo file the camera intent was told to write. It is overwritten each time a
     * chooser is built and is checked after an OK result that carries no Intent.
     */
    String mCameraFilePath = "";

    private String url;
    private String title;

    private WebView webView;

    /**
     * Pending upload callback, set by openFileChooser and given one value in onActivityResult,
     * after which it is cleared.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();
        initResult();
        initView();
    }

    private void initActionBar() {
        setShowActionBarButton(1);
    }

    private void initResult() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        url = "http://www.portal.example/mobile/risk/question";
        title = "哈哈哈";
        setTitle(title);
    }

    public void initView() {

        webView = (WebView) findViewById(R.id.webView);
        setWebViewParameter(webView);
        webView.loadUrl(url);
        webView.setWebViewClient( new MyWebViewClient());
        // 设置JS交互监听
        webView.setWebChromeClient(new MyWebChromeClient());
    }


    public void setWebViewParameter(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        //设置webview支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //开启Dom storage API 功能
        webSettings.setDomStorageEnabled(true);

    }


    /**
     * Builds an ACTION_CHOOSER whose EXTRA_INITIAL_INTENTS appear as extra choices; the main
     * target (EXTRA_INTENT) is not set here and is added by createDefaultOpenableIntent.
     */
    private android.content.Intent createChooserIntent(android.content.Intent... intents) {
        android.content.Intent chooser = new android.content.Intent(android.content.Intent.ACTION_CHOOSER);
        chooser.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(android.content.Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }

    /**
     * Each call creates DCIM/browser-photos if needed and names the file after the current
     * millisecond count, so mCameraFilePath keeps only the path from the latest chooser.
     */
    private android.content.Intent createCameraIntent() {
        android.content.Intent cameraIntent = new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    private android.content.Intent createDefaultOpenableIntent(String acceptType) {
        // Create and return a chooser with the default OPENABLE
        android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
        i.addCategory(android.content.Intent.CATEGORY_OPENABLE);
        i.setType(acceptType.contains("video") ? "video/*" : "image/*");

        android.content.Intent chooser = null;
        if (acceptType.contains("video")) {
            chooser = createChooserIntent(createCameraIntent(), createSoundRecorderIntent(), createVideoIntent());
        } else {
            chooser = createChooserIntent(createCameraIntent(), createSoundRecorderIntent(), createCamcorderIntent());
        }
        chooser.putExtra(android.content.Intent.EXTRA_INTENT, i);
        return chooser;
    }

    /**
     * MediaStore row created while building an image chooser; onActivityResult either returns it
     * as the result or deletes it, and then clears the field.
     */
    Uri photoUri;

    private android.content.Intent createCamcorderIntent() {
        android.content.Intent i = new android.content.Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        String date = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                .format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, date);
        // The row, titled with the yyyy_MM_dd_HH_mm_ss timestamp, is inserted when the chooser is
        // built, before the user picks anything, which is why onActivityResult deletes it when it
        // is not the result.
        photoUri = getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return i;
    }

    private android.content.Intent createSoundRecorderIntent() {
        return new android.content.Intent(
                MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    private android.content.Intent createVideoIntent() {
        return new android.content.Intent(
                MediaStore.ACTION_VIDEO_CAPTURE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Receives the page's file-chooser requests; each overload ends in the two-argument form,
     * which stores the callback and launches the chooser.
     */
    class MyWebChromeClient extends WebChromeClient {


        /**
         * 这是一个扩展后加上的
         * 当这个网页调用file选择器时，这个会被回调
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            LogUtil.log(TAG, "openFileChooser(ValueCallback<Uri> uploadMsg)");
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback uploadMsg,
                                    String acceptType) {
            LogUtil.log(TAG, "openFileChooser( ValueCallback uploadMsg, String acceptType )");

            // Stored before launching so onActivityResult can reply to it; the three-argument
            // overload sets it too and then lands here.
            mUploadMessage = uploadMsg;

            startActivityForResult(createDefaultOpenableIntent(acceptType), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            LogUtil.log(TAG, "openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            LogUtil.log(TAG, "uploadMsg=" + uploadMsg.toString() + ",acceptType=" + acceptType + ",capture=" + capture);
            openFileChooser(uploadMsg, acceptType);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent intent) {

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick, or one that returns no Intent, starts as null; a gallery or file
            // pick returns its Uri in the Intent data.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            LogUtil.log(TAG, "result1=" + result);
            // A camera shot saved through EXTRA_OUTPUT arrives with no
            // Intent, so the file from createCameraIntent is used if it exists.
            if (result == null && intent == null
                    && resultCode == RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    sendBroadcast(new android.content.Intent(
                            android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            LogUtil.log(TAG, "result=" + result);
            // A result that is still null after an OK reply falls back to the last MediaStore
            // row from createCamcorderIntent.
            if (result == null && photoUri != null && resultCode == RESULT_OK) {
                result = photoUri;
            }
            // The MediaStore row is kept only when it is the Uri being returned; otherwise it is
            // deleted so an empty image entry does not stay behind.
            if (photoUri != null && !photoUri.equals(result)) {
                getContentResolver().delete(photoUri, null, null);
            }
            // Clearing both fields after the single onReceiveValue call means a later result with
            // this request code returns early, and a new chooser starts without a leftover row.
            photoUri = null;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }


    /**
     * Keeps navigation inside this WebView: each link URL is loaded here and true is returned, so
     * no other app handles it. The page callbacks only log.
     */
    class MyWebViewClient extends WebViewClient{
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.log(TAG, "加载shouldOverrideUrlLoading="+url);
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url,Bitmap favicon) {
            LogUtil.log(TAG, "开始onPageStarted="+url);
            super.onPageStarted(view,url,favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.log(TAG, "完成onPageFinished="+url);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_activity_webview_test);
    }
}
