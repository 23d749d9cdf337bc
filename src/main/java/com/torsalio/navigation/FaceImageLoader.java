/*
 * Loads face images for FaceImageView widgets through the file service. loadFace stores the view
 * under a new sequence number and sends a file query, and the receiver registered on the activity
 * for SVC_FILE message 704 hands each error-free reply to a background task. The task saves the
 * returned bytes under the external files directory and decodes them. Back on the main thread it
 * finds the waiting view by the reply's sequence number, points it at the saved path and fires the
 * optional completion listener.
 */
package com.torsalio.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.FileRequests;
import com.torsalio.response.FileParser;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.FaceImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 使用方法
 *
 把FaceImageLoader对象new在构造函数或Oncreate函数中，而不要放在OnResums中，不然会导致多次注册广播，而多广播会导致消息一个接收者不能出理响应
 */
public class FaceImageLoader {
    BaseActivity activity = null;
    /**
     * Holds each view until a reply carrying its sequence number finishes its task; a reply with a
     * non-zero error code starts no task, so its entry remains.
     */
    private HashMap<Integer, FaceImageView> pendingViews = null;
    private int requestSeq = 0;
    private String logTag = FaceImageLoader.class.getSimpleName();
    boolean cacheEnabled = true;
    OnCompleteListener completeCallback;

    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     *
     * @param activity
     */
    public FaceImageLoader(BaseActivity activity) {
        this.activity = activity;
        this.pendingViews = new HashMap<Integer, FaceImageView>();
        // 启动广播接收
        registerMessageProcessor();
    }

    /**
     * 只初始化图片加载工具，下载完成的文件是否缓存
     *
     * @param activity
     * @param cacheEnabled 标识下载的图片文件是否缓存和刷新
     */
    public FaceImageLoader(BaseActivity activity, boolean cacheEnabled) {
        this.activity = activity;
        this.pendingViews = new HashMap<Integer, FaceImageView>();
        this.cacheEnabled = cacheEnabled;
        // 启动广播接收
        registerMessageProcessor();
    }

    /**
     * 使用一个回调初始化图片加载
     * 给调用者提供回调去操作图片下载完成后的其他事件
     * @param activity
     * @param cacheEnabled
     * @param completeListener
     */
    public FaceImageLoader(BaseActivity activity, boolean cacheEnabled, OnCompleteListener completeListener) {
        this.activity = activity;
        this.pendingViews = new HashMap<Integer, FaceImageView>();
        this.cacheEnabled = cacheEnabled;
        this.completeCallback = completeListener;
        // 启动广播接收
        registerMessageProcessor();
    }
    /**
     * 注册下载完成的回调函数
     */
    private void registerMessageProcessor() {
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 704, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.info(logTag, "onReceive704");
                ResponseFileDao fileDao = FileParser.parseUploadResponse(message);
                fileDao.getFileSize();
                if (fileDao.getErrorCode() != 0) {
                    LogUtil.info("FaceImageView", "receive error, errCode:" + fileDao.getErrorCode());
                } else {
                    // new Integer[0] gives the task no arguments; everything it needs comes from
                    // the message.
                    new FaceImageDownloadTask(message).execute(new Integer[0]);
                }
            }
        });
    }
    /**
     * applyFaceBitmap finds the view by the msgSeqId read from the reply, so the query must carry
     * this requestSeq back for the view to be updated.
     */
    public void loadFace(String faceFilePath, FaceImageView faceview) {
        requestSeq++;
        pendingViews.put(requestSeq, faceview);
        LogUtil.info(logTag,"请求：seq="+requestSeq+",tag="+faceview.getTag());
        FileRequests.sendFileQuery(activity, requestSeq, faceFilePath);
    }
    class FaceImageDownloadTask extends AsyncTask {
        Message message;
        ResponseFileDao fileDao;
        int msgSeqId;

        public FaceImageDownloadTask(Message message) {
            this.message = message;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadAndDecode((Integer[]) params);
        }
        @Override
        protected void onPostExecute(Object result) {
            applyFaceBitmap((Bitmap) result);
        }
        /**
         * Runs off the main thread. The reply path is appended to the external files path, checked
         * to stay inside it, and written with the reply bytes. The bitmap is decoded from those
         * same in-memory bytes rather than read back from disk, and any exception yields null.
         */
        protected Bitmap downloadAndDecode(Integer... params) {
            LogUtil.info(logTag, "doInBackground=" + message.getTemplateId());
            fileDao = FileParser.parseUploadResponse(message);
            Bitmap bitmap = null;
            String basePath = AppCommonUtils.getExternalFilesPath((Context) activity);
            // No separator is inserted, e.g. base /sdcard/files plus /face/7.jpg gives
            // /sdcard/files/face/7.jpg.
            String fullPath = basePath + fileDao.getPath();
            try {
                File file = new File(fullPath);
                if (!isInsideBase(basePath, file)) {
                    LogUtil.info(logTag, "invalid file path:" + fileDao.getPath());
                    return null;
                }
                // 创建新的文件路径
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                } else {// 删除旧的文件再创建
                    if (file.exists()) {
                        file.delete();
                    }
                }
                file.createNewFile();

                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // Writes exactly getFileSize bytes from the start of the buffer; a size beyond
                    // the buffer throws, the outer catch logs it and null is returned.
                    fileOutputStream.write(fileDao.getContext(), 0, fileDao.getFileSize());
                    fileOutputStream.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
                bitmap = BitmapFactory.decodeByteArray(fileDao.getContext(), 0, fileDao.getFileSize());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        /**
         * Canonical paths resolve .. segments and symbolic links before the comparison, and the
         * added separator stops a sibling such as /base2/x from matching base /base.
         */
        private boolean isInsideBase(String basePath, File file) throws IOException {
            String base = new File(basePath == null ? "" : basePath).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        }
        protected void applyFaceBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            LogUtil.info(logTag, "onPostExecute=" + message.getTemplateId());
            // 下载头像成功
            msgSeqId = fileDao.getMsgSeqId();
            FaceImageView fv = pendingViews.get(msgSeqId);
            
            pendingViews.remove(msgSeqId);
            // The entry is removed before this check, so a reply with no waiting view or a failed
            // decode is simply dropped.
            if (fv != null && bitmap != null) {
                LogUtil.info(logTag, "回来：seq=" + msgSeqId + ",tag=" + fv.getTag());
                fv.setFacePath(fileDao.getPath(),cacheEnabled,1);
            }
            // Fires for every face that decoded, whether or not a view was waiting for its
            // sequence.
            if(completeCallback!=null && bitmap != null){
                completeCallback.onComplete();
            }
        }
    }
}
