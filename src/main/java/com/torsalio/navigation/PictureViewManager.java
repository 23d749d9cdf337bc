/*
 * Fills PictureView widgets with files fetched from the file service. Each add method takes a new
 * sequence id, stores the view and its display type under that id, and sends a file query through
 * the bound activity or fragment. The code-704 handler registered at construction starts a
 * FaceDecodeTask for each reply without an error code. That task writes the file under the
 * external files directory in the background, then on the main thread finds the view by the
 * reply's sequence id and gives it the relative path. The optional OnCompleteListener runs after
 * each reply that reaches the task.
 */
package com.torsalio.navigation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.request.FileRequests;
import com.torsalio.response.FileParser;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class PictureViewManager {
    BaseActivity activity = null;
    BaseFragment fragment = null;
    /**
     * Both maps are keyed by the sequence id sent with the query. Entries are removed when the
     * matching reply is applied and stay in place when the reply carries an error code.
     */
    private HashMap<Integer, PictureView> pictures = null;
    private HashMap<Integer, Integer> pictureTypes = null;
    /**
     * Starts at 0 and is incremented before each query, so the first id is 1.
     */
    private int seqCounter = 0;
    private String tag = PictureViewManager.class.getSimpleName();
    /**
     * Only the activity constructor that takes a listener sets this field; every other constructor
     * leaves it null.
     */
    OnCompleteListener listener;

    /**
     * Called with no arguments, so the listener cannot tell which picture finished.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    public PictureViewManager(BaseActivity activity) {
        this.activity = activity;
        this.pictures = new HashMap<>();
        this.pictureTypes = new HashMap<>();
        registerMessageProcessors();
    }

    public PictureViewManager(BaseActivity activity, OnCompleteListener listener) {
        this.activity = activity;
        this.pictures = new HashMap<>();
        this.pictureTypes = new HashMap<>();
        this.listener = listener;
        registerMessageProcessors();
    }

    public PictureViewManager(BaseFragment fragment) {
        this.fragment = fragment;
        this.pictures = new HashMap<>();
        this.pictureTypes = new HashMap<>();
        registerMessageProcessors();
    }

    /**
     * Registers one handler per owner for SVC_FILE code 704. The two branches differ only in
     * logging: the fragment branch uses Log.e and the activity branch uses LogUtil. A reply with a
     * non-zero error code is dropped before any task starts, so its view stays in pictures.
     */
    private void registerMessageProcessors() {
        if (this.activity != null) {
            this.activity.addMsgProcessor(ServiceType.SVC_FILE, 704,
                    new MessageReceiver() {
                        @Override
                        public void onReceive(Message message) {
                            LogUtil.log(tag, activity.getClass().getSimpleName() + " PictureViewManager onReceive704");
                            ResponseFileDao response = FileParser
                                    .parseUploadResponse(message);
                            response.getFileSize();
                            if (response.getErrorCode() != 0) {
                                LogUtil.log("FaceImageView",
                                        "receive error, errCode:"
                                                + response.getErrorCode());
                                return;
                            }
                            FaceDecodeTask task = new FaceDecodeTask(message);
                            task.execute();
                        }
                    });
        }
        if (this.fragment != null) {
            this.fragment.addMsgProcessor(ServiceType.SVC_FILE, 704,
                    new MessageReceiver() {
                        @Override
                        public void onReceive(Message message) {
                            LogUtil.log(tag, fragment.getClass().getSimpleName() + "PictureViewManager  onReceive704");
                            ResponseFileDao response = FileParser
                                    .parseUploadResponse(message);
                            response.getFileSize();
                            if (response.getErrorCode() != 0) {
                                Log.e("FaceImageView",
                                        "receive error, errCode:"
                                                + response.getErrorCode());
                                return;
                            }
                            FaceDecodeTask task = new FaceDecodeTask(message);
                            task.execute();
                        }
                    });
        }
    }

    /**
     * Type 1 is the default, and applyFace routes it to setFacePath.
     */
    public void addPicture(String path, PictureView pictureView) {
        addPictureWithType(path, pictureView, 1);
    }

    /**
     * Any type other than 3 ends up in setFacePath. Paths are not deduplicated, so each call sends
     * its own query.
     */
    public void addPictureWithType(String path, PictureView pictureView, int type) {
        this.seqCounter++;
        this.pictures.put(this.seqCounter, pictureView);
        this.pictureTypes.put(this.seqCounter, type);
        if (this.activity != null) {
            FileRequests.sendFileQuery(this.activity, this.seqCounter,
                    path);
        } else if (this.fragment != null) {
            FileRequests.sendFileQuery(this.fragment, this.seqCounter,
                    path);
        }
    }

    /**
     * Canonical-path containment check identical to ImageLoader's; it rejects reply paths that
     * resolve outside the external files directory.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Same as addPictureWithType with type 3, which applyFace routes to setAllCircularFacePath.
     */
    public void addCircularPicture(String path, PictureView pictureView) {
        this.seqCounter++;
        this.pictures.put(this.seqCounter, pictureView);
        this.pictureTypes.put(this.seqCounter, 3);
        if (this.activity != null) {
            FileRequests.sendFileQuery(this.activity, this.seqCounter,
                    path);
        } else if (this.fragment != null) {
            FileRequests.sendFileQuery(this.fragment, this.seqCounter,
                    path);
        }
    }

    /**
     * One task runs per reply. applyFace gives the view the reply's relative path rather than the
     * decoded bitmap.
     */
    class FaceDecodeTask extends AsyncTask<Integer, Void, Bitmap> {
        Message message;
        ResponseFileDao response;
        int seqId;

        public FaceDecodeTask(Message message) {
            this.message = message;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            return decodeFace(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            applyFace(result);
        }

        protected Bitmap decodeFace(Integer... params) {
            Bitmap faceBitmap = null;
            this.response = FileParser.parseUploadResponse(this.message);
            // For a fragment owner the host activity is used, so the fragment must still be
            // attached when the reply arrives.
            String basePath = AppCommonUtils
                    .getExternalFilesPath(activity != null ? activity : fragment.getActivity());
            String localFace = basePath
                    + this.response.getPath();
            try {

                // put response down to disk
                File f = new File(localFace);
                // A path that resolves outside the base directory throws here. The outer catch
                // handles it, leaving the bitmap null while applyFace still runs.
                if (!isInsideDirectory(new File(basePath), f)) {
                    throw new IOException("Invalid file path: " + this.response.getPath());
                }
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                } else {
                    if (f.exists()) {
                        f.delete();
                    }
                }
                f.createNewFile();

                // Unlike ImageLoader, no saved flag is kept, so a failed write still reaches
                // applyFace and the view still receives the path.
                try {
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        fos.write(this.response.getContext(), 0,
                                this.response.getFileSize());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                faceBitmap = BitmapFactory.decodeByteArray(
                        this.response.getContext(), 0,
                        this.response.getFileSize());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return faceBitmap;
        }

        protected void applyFace(Bitmap result) {
            super.onPostExecute(result);

            // The reply's msgSeqId selects the entries recorded by the add methods.
            this.seqId = this.response.getMsgSeqId();

            // Defaults to 1 when no type was recorded for this id. Views and types are always
            // stored together, so for an id this manager never issued pictureView is null too, and
            // only the listener fires.
            int type = 1;
            PictureView pictureView = pictures.get(this.seqId);
            if (pictureTypes.containsKey(this.seqId)) {
                type = pictureTypes.get(this.seqId);
            }
            pictures.remove(this.seqId);
            pictureTypes.remove(this.seqId);

            if (pictureView != null) {
                if (type == 3) {
                    pictureView.setAllCircularFacePath(this.response.getPath());
                } else {
                    pictureView.setFacePath(this.response.getPath());
                }
            }

            // The listener fires whether or not a view was found for this reply.
            if (listener != null) {
                listener.onComplete();
            }
        }
    }
}
