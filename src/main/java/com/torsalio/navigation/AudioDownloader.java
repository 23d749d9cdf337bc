package com.torsalio.navigation;

import android.os.AsyncTask;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.request.FileRequests;
import com.torsalio.response.FileParser;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 语音文件下载：经文件服务取回语音，写到外部文件目录下同名路径，完成后回调
 */
public class AudioDownloader {

    private String tag = AudioDownloader.class.getSimpleName();
    private BaseActivity activity;
    private int seqCounter = 0;
    private HashMap<String, DownloadListener2> pendingListeners = new HashMap<>();

    public interface DownloadListener2 {
        void onfinish();
    }

    public AudioDownloader(BaseActivity activity) {
        this.activity = activity;
        activity.addMsgProcessor(ServiceType.SVC_FILE, 704, new MessageReceiver() {
            @Override
            public void onReceive(Message message) {
                LogUtil.log(tag, "OnReceive704");
                ResponseFileDao response = FileParser.parseUploadResponse(message);
                if (response.getErrorCode() != 0) {
                    LogUtil.log(tag, "receive error, errCode:" + response.getErrorCode());
                    return;
                }
                new SaveTask(response).execute();
            }
        });
    }

    public void downloadAudio(String path, DownloadListener2 listener) {
        synchronized (this) {
            seqCounter++;
        }
        pendingListeners.put(path, listener);
        FileRequests.sendFileQuery(activity, seqCounter, path);
    }

    class SaveTask extends AsyncTask<Void, Void, Boolean> {
        ResponseFileDao response;

        SaveTask(ResponseFileDao response) {
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String basePath = AppCommonUtils.getExternalFilesPath(activity);
            File f = new File(basePath + response.getPath());
            try {
                // The reply names the file; one outside the files directory is refused.
                if (!f.getCanonicalPath().startsWith(new File(basePath).getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    fos.write(response.getContext(), 0, response.getFileSize());
                    fos.flush();
                } finally {
                    fos.close();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            DownloadListener2 listener = pendingListeners.remove(response.getPath());
            if (saved && listener != null) {
                listener.onfinish();
            }
        }
    }
}
