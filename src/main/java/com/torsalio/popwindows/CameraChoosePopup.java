/*
 * Shows a chooser for a web page's file upload request, offering a camera, an image gallery or a
 * video source, and hands each pick to the host ActivityWeb. Construction looks up the layouts,
 * binds their click handlers and makes sure the faces/src directory exists under the external
 * files path. The three-argument constructor then shows the option rows whose type codes it was
 * given. Gallery and video picks start an activity with request code 1, so the chosen file reaches
 * the page through the host's result handling. A tap on the cancel row or the outer layout answers
 * both pending upload callbacks with null and clears them before dismissing.
 */
package com.torsalio.popwindows;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityWeb;
import com.torsalio.utils.AppCommonUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

/**
 * 选择拍照的方式
 */
public class CameraChoosePopup extends BasePopup {
    private static final String TAG = CameraChoosePopup.class.getSimpleName();
    //布局
    private LinearLayout parentLayout;
    private LinearLayout cameraLayout;
    private LinearLayout localLayout;
    private LinearLayout videoLayout;
    private LinearLayout cancelLayout;
    /**
     * Host activity whose pending upload callbacks and intent helpers the click handlers use.
     */
    private ActivityWeb activity = null;
    WebView webView;
    String tag = "";
    /**
     * Type codes: 1 is camera, 2 is local image and 3 is video. The field stays null with the
     * two-argument constructor, so applySelectTypes must not be called on that path because it
     * reads the array length.
     */
    private int[] selectTypes = null;

    public CameraChoosePopup(ActivityWeb activity, String tag){
        super(activity);
        this.activity = activity;
        this.tag = tag;
        // initView must run before bindClicks, because the listeners attach to the layouts that
        // initView looks up.
        initView();
        bindClicks();
        //确保路径可用
        ensureFacesDir();
    }

    public CameraChoosePopup(ActivityWeb activity, String tag, int[] selectTypes) {
        super(activity);
        this.activity = activity;
        this.tag = tag;
        // selectTypes is assigned before the calls below, because applySelectTypes reads it at the
        // end of this constructor.
        this.selectTypes = selectTypes;
        initView();
        bindClicks();
        //确保路径可用
        ensureFacesDir();
        //动态设置
        applySelectTypes();
    }

    public void setWebView(WebView webView){
        this.webView = webView;
    }

    public void initView() {
        // The layout is inflated without a parent view. The root view found as parent_layout
        // becomes the tap-to-cancel area.
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_choose_camera, null);
        //ctrl
        parentLayout = (LinearLayout) popupView.findViewById(R.id.parent_layout);
        cameraLayout = (LinearLayout) popupView.findViewById(R.id.layout_from_camera);
        localLayout = (LinearLayout) popupView.findViewById(R.id.layout_from_local);
        videoLayout = (LinearLayout) popupView.findViewById(R.id.layout_from_video);
        cancelLayout = (LinearLayout) popupView.findViewById(R.id.layout_cancel);
        setCancelable(true);
        setPopupView(popupView);
        cancelable = false;
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }


    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }
    /**
     * 按类型生成选择布局
     * */
    public void applySelectTypes(){
        // Each listed code shows its row. Unknown codes fall through the switch, and a repeated
        // code only shows the same row again. For example, {1, 3} shows the camera and video rows.
        int len = selectTypes.length;
        for (int i = 0; i < len; i++){
            switch (selectTypes[i]){
                //相机
                case 1:
                    AppCommonUtils.showView(cameraLayout);
                    break;
                //本地
                case 2:
                    AppCommonUtils.showView(localLayout);
                    break;
                //视频
                case 3:
                    AppCommonUtils.showView(videoLayout);
                    break;
            }
        }
    }

    public void bindClicks(){
        //点击外围取消
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpload();
            }
        });

        //相机
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera row hands off to the host's openMIUICamcorder. This handler does not
                // dismiss the popup.
                activity.openMIUICamcorder();
            }
        });
        //从图库选择
        localLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(i, 1);
            }
        });
        //从视频选择
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host builds the video intent, and it shares request code 1 with the gallery
                // pick.
                activity.startActivityForResult(activity.createVideoIntent(), 1);
            }
        });
        //取消
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpload();
            }
        });

    }
    /**
     * 确保图像保存路径
     * */
    public void ensureFacesDir(){
        // The directory path is the external files path followed by "/faces/src/".
        String dirPath = AppCommonUtils.getExternalFilesPath(activity) + "/faces/src/";
        File dir = new File(dirPath);
        //不存在新建
        if(!dir.exists() || !dir.isDirectory()){
            dir.mkdirs();
        }
    }

    public void cancelUpload(){
        // Both callback fields are checked, and each non-null one receives null as its result. The
        // field is then set back to null so that a later upload request does not find a callback
        // that has already been answered.
        if (activity.mUploadMessage != null){
            activity.mUploadMessage.onReceiveValue(null);
            activity.mUploadMessage = null;
        }
        if (activity.mUploadCallbackAboveL != null){
            activity.mUploadCallbackAboveL.onReceiveValue(null);
            activity.mUploadCallbackAboveL = null;
        }

        // Dismissal comes after both callbacks are answered, so the page gets its answer even when
        // the popup closes.
        this.dismiss();
    }
}
