/*
 * Loads contact face images through the file service: loadFace tags each view with a new sequence
 * number and sends a file query, and the constructor registers a receiver for the service's 704
 * replies on the activity. Each reply without an error code starts a LoadFaceTask, which writes
 * the returned bytes under the app's external files directory and decodes them into a bitmap off
 * the main thread. Back on the main thread, the sequence number in the reply picks the waiting
 * view, which gets the bitmap, and the completion listener is told. Replies with an error code
 * leave their view pending and do not notify the listener.
 */
package com.torsalio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.Marker;
import com.torsalio.request.FileRequests;
import com.torsalio.response.FileParser;
import com.torsalio.widget.FaceImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class FaceImageLoader implements Marker {
    BaseActivity activity = null;
    /**
     * Views waiting for a reply, keyed by the sequence number sent with their query; an entry
     * leaves only when a task for that number finishes.
     */
    private HashMap<Integer, FaceImageView> pendingViews = null;
    private OnCompleteListener completeListener = null;
    /**
     * Incremented before each query, so the first sequence number sent is 1.
     */
    private int requestSeq = 0;
    private String TAG = FaceImageLoader.class.getSimpleName();

    public FaceImageLoader(BaseActivity activity, OnCompleteListener listener) {
        this.activity = activity;
        this.completeListener = listener;
        pendingViews = new HashMap<>();

        registerMsgProcessor();
    }

    private void registerMsgProcessor(){
        activity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FILE, 704, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                ResponseFileDao fileDao = FileParser.parseUploadResponse(msg);
                fileDao.getFileSize();

                // Error replies return before any task starts, so their pendingViews entry stays
                // in the map.
                if (fileDao.getErrorCode() != 0) {
                    LogUtil.log("FaceImageView", "receive error, errCode:" + fileDao.getErrorCode());
                    return;
                } else {
                    new LoadFaceTask(msg).execute(new Integer[0]);
                }
            }
        });
    }

    public interface OnCompleteListener {
        public void onComplete();
    }

    /**
     * Compares canonical paths, which resolve "..", symbolic links and redundant separators. The
     * separator is appended so a sibling sharing the prefix does not pass: with dir /data/files,
     * the file /data/filesX/a is rejected.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    public void loadFace(String faceUrl, FaceImageView contactFaceView) {
        requestSeq ++;
        // A second call with the same view adds a second entry; each reply is matched only by its
        // own number.
        pendingViews.put(requestSeq, contactFaceView);

        FileRequests.sendFileQuery(activity, requestSeq, faceUrl);
    }

    class LoadFaceTask extends AsyncTask {
        Message message;
        int msgSeqId;
        ResponseFileDao fileDao;

        public LoadFaceTask(Message msg) {
            message = msg;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFace((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            onFaceLoaded(bitmap);
        }

        protected Bitmap downloadFace(Integer... params) {
            LogUtil.log(TAG, "doInBackground=" + message.getTemplateId());
            Bitmap bmp = null;
            // The task keeps this parse in fileDao, so onFaceLoaded can read the sequence number
            // even when this method returns null.
            fileDao = FileParser.parseUploadResponse(message);

            String basePath = AppCommonUtils.getExternalFilesPath(activity);
            String newPath = basePath + fileDao.getPath();
            try{
                File faceFile = new File(newPath);
                // Rejects reply paths that resolve outside the base directory, for example one
                // climbing out with "..", before anything is created or deleted.
                if (!isInsideDir(new File(basePath), faceFile)) {
                    LogUtil.log(TAG, "invalid face path:" + fileDao.getPath());
                    return null;
                }
                // An existing file is deleted only when its parent already existed, since a newly
                // created parent cannot hold it.
                if(!faceFile.getParentFile().exists()){
                    faceFile.getParentFile().mkdirs();
                }else if(faceFile.exists()){
                    faceFile.delete();
                }

                faceFile.createNewFile();
                try {
                    FileOutputStream out = new FileOutputStream(faceFile);
                    try {
                        // Writes exactly getFileSize bytes of the content; the bitmap below is
                        // decoded from the same byte range, not read back from disk.
                        out.write(fileDao.getContext(), 0, fileDao.getFileSize());
                        out.flush();
                    } finally {
                        out.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bmp= BitmapFactory.decodeByteArray(fileDao.getContext(), 0, fileDao.getFileSize());
            }catch (Exception e1){
                e1.printStackTrace();
            }

            return bmp;
        }

        /**
         * Runs on the main thread from onPostExecute. The entry is removed and the listener called
         * whether or not a bitmap was produced.
         */
        protected void onFaceLoaded(Bitmap result) {
            super.onPostExecute(result);
            LogUtil.log(TAG, "onPostExecute=" + message.getTemplateId());
            msgSeqId = fileDao.getMsgSeqId();
            FaceImageView faceImageView = pendingViews.get(msgSeqId);
            if (faceImageView != null && result != null) {
                faceImageView.setImageBitmap(result);
            }

            pendingViews.remove(msgSeqId);

            if (completeListener != null) {
                completeListener.onComplete();
            }
        }
    }
}
