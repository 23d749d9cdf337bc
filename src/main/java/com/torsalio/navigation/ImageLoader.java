/*
 * Shows images in ImageView widgets from three sources: http URLs loaded by Picasso, files under
 * the app save directory, or drawable placeholders, each passed through a Picasso transformation
 * chosen by type. When a relative path has no local file, requestDownload records it under a new
 * sequence id and sends a file query through the owning activity or fragment. The code-704 handler
 * registered at construction parses the reply and runs DownloadTask. That task writes the bytes
 * under the external files directory off the main thread. Back on the main thread it clears the
 * pending entry, notifies the FinishCallback and calls loadCachedImage for any waiting ImageView.
 */
package com.torsalio.navigation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.request.FileRequests;
import com.torsalio.response.FileParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AllCircleTransform;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.CircleTransform;
import com.torsalio.utils.CircleTransformation;
import com.torsalio.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageLoader {

    /**
     * The type constants select a transformation in createLoader: TYPE_DEFAULT gives
     * CircleTransformation, TYPE_ROUND gives CircleTransform and TYPE_SQUARE gives
     * AllCircleTransform.
     */
    public static final int TYPE_DEFAULT = 1;

    public static final int TYPE_ROUND = 2;

    public static final int TYPE_SQUARE = 3;

    private String tag = ImageLoader.class.getSimpleName();
    BaseActivity activity = null;
    BaseFragment fragment = null;
    /**
     * Starts at 0 and is incremented before each query, so the first id is 1. The reply's msgSeqId
     * is matched against it.
     */
    private int seqCounter = 0;
    /**
     * Maps sequence id to requested relative path. requestDownload scans its values so the same
     * path is not queried twice while a reply is outstanding.
     */
    private HashMap<Integer, String> pendingPaths = null;
    /**
     * Maps sequence id to the view waiting for that download. It is only filled when the caller
     * passed a view, as loadCachedImage does.
     */
    private HashMap<Integer, ImageView> pendingViews = null;
    /**
     * Receives the relative path after each download whose bytes were written to disk.
     */
    private FinishCallback listener = null;
    /**
     * Optional. Its loading indicator is hidden when loadCachedImage finds the file already
     * present.
     */
    private PhotoPopWindow popWindow = null;
    private int flag = 0;

    public ImageLoader(BaseActivity activity) {
        this.activity = activity;
        pendingPaths = new HashMap<>();
        pendingViews = new HashMap<>();
        registerMessageProcessors();
    }

    public ImageLoader(BaseActivity activity, FinishCallback listener) {
        this.activity = activity;
        this.listener = listener;
        pendingPaths = new HashMap<>();
        pendingViews = new HashMap<>();
        registerMessageProcessors();
    }

    /**
     * Fragment-bound loader: Picasso and the storage path use fragment.getActivity(), so the
     * fragment must be attached whenever images load or replies arrive.
     */
    public ImageLoader(BaseFragment fragment) {
        this.fragment = fragment;
        pendingPaths = new HashMap<>();
        pendingViews = new HashMap<>();
        registerMessageProcessors();
    }

    public ImageLoader(BaseFragment fragment, FinishCallback listener) {
        this.fragment = fragment;
        this.listener = listener;
        pendingPaths = new HashMap<>();
        pendingViews = new HashMap<>();
        registerMessageProcessors();
    }

    public void setPopWindow(PhotoPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    /**
     * @param path      图片路径
     * @param imageView 图片资源
     */
    public void loadImage(String path, ImageView imageView) {
        // Shorthand for loadImageWithPlaceholder with the grey background as placeholder and
        // TYPE_DEFAULT, which applies CircleTransformation.
        if (imageView != null) {
            loadImageWithPlaceholder(path, R.drawable.bg_grey_old, TYPE_DEFAULT, imageView);
        }
    }


    /**
     * 加载图片资源
     *
     * @param path        图片路径
     * @param placeholder 空图片
     * @param type        图片加载之后扭曲类型
     * @param imageView   图片资源
     */
    public void loadImageWithPlaceholder(String path, int placeholder, int type, ImageView imageView) {
        if (imageView != null) {
            // There are three cases. A path starting with http goes straight to Picasso, and the
            // placeholder appears only on error. A non-empty relative path is resolved against the
            // save directory. Null or empty shows the placeholder. For example, 'img/a.jpg' with
            // no local file shows the placeholder and queries the server, but the view is not
            // handed to requestDownload, so only the FinishCallback hears when the download ends.
            if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                Picasso.with(getActivity()).load(path).transform(createLoader(type)).error(placeholder).into(imageView);
            } else if (path != null && !path.isEmpty() && path != "") {
                String fullPath = AppCommonUtils.getSaveDirectory() + path;
                imageView.setTag(fullPath);
                File file = new File(fullPath);
                if (file.exists()) {
                    Picasso.with(getActivity()).load(file)
                            .transform(createLoader(type)).into(imageView);
                } else {
                    loadResourceImage(placeholder, type, imageView);
                    requestDownload(path,null);
                }
            } else {
                loadResourceImage(placeholder, type, imageView);
            }
        }
    }

    /**
     * 加载本地缓存的图片，文件不存在时请求下载
     *
     * @param path      图片路径
     * @param imageView 图片资源
     */
    public void loadCachedImage(String path, ImageView imageView) {
        if (imageView != null) {
            // Unlike loadImageWithPlaceholder, this applies no transformation or placeholder, and
            // a missing file leaves the view unchanged. The view is passed to requestDownload so
            // that applyBitmap can call back into this method once the file is saved.
            if (path != null && !path.isEmpty() && path != "") {
                String fullPath = AppCommonUtils.getSaveDirectory() + path;
                imageView.setTag(fullPath);
                File file = new File(fullPath);
                if (file.exists()) {
                    dismissPopWindow();
                    Picasso.with(getActivity()).load(file).into(imageView);
                } else {
                    requestDownload(path, imageView);
                }
            }
        }
    }

    /**
     * 加载本地介质图片
     *
     * @param resourceId 资源id
     * @param type       图片加载之后扭曲类型
     * @param imageView  加载到的图片资源
     */
    public void loadResourceImage(int resourceId, int type, ImageView imageView) {
        // Placeholder drawables get the same type-based transformation as downloaded images.
        Picasso.with(getActivity()).load(resourceId).transform(createLoader(type)).into(imageView);
    }

    /**
     * Prefers the bound activity. For a fragment it returns the host activity, which is null while
     * the fragment is detached.
     */
    private BaseActivity getActivity() {
        if (this.activity != null) {
            return this.activity;
        }
        if (fragment != null) {
            return (BaseActivity) fragment.getActivity();
        }
        return null;
    }

    /**
     * Any unknown type falls back to CircleTransformation, the same as TYPE_DEFAULT, and a new
     * transformation object is created on every call.
     */
    private Transformation createLoader(int type) {
        Transformation transformation = null;

        if (type == TYPE_DEFAULT) {
            transformation = new CircleTransformation();
        } else if (type == TYPE_ROUND) {
            transformation = new CircleTransform();
        } else if (type == TYPE_SQUARE) {
            transformation = new AllCircleTransform();
        } else {
            transformation = new CircleTransformation();
        }

        return transformation;
    }

    /**
     * Both branches install the same handler for service SVC_FILE and code 704 on whichever owner
     * is set. A reply with a non-zero error code is logged and dropped before its pendingPaths
     * entry is removed, so later requests for that path are skipped.
     */
    private void registerMessageProcessors() {
        if (this.activity != null) {
            this.activity.addMsgProcessor(ServiceType.SVC_FILE, 704,
                    new MessageReceiver() {
                        @Override
                        public void onReceive(Message message) {
                            LogUtil.log(tag, " OnReceive704");
                            ResponseFileDao response = FileParser
                                    .parseUploadResponse(message);
                            response.getFileSize();
                            if (response.getErrorCode() != 0) {
                                LogUtil.log(tag,
                                        "receive error, errCode:"
                                                + response.getErrorCode());
                                return;
                            }
                            // Writing and decoding run in DownloadTask off the main thread. The
                            // task parses the message again itself rather than reusing this
                            // response.
                            DownloadTask task = new DownloadTask(message);
                            task.execute();
                        }
                    });
        }
        if (this.fragment != null) {
            this.fragment.addMsgProcessor(ServiceType.SVC_FILE, 704,
                    new MessageReceiver() {
                        @Override
                        public void onReceive(Message message) {
                            LogUtil.log(tag,"OnReceive704");
                            ResponseFileDao response = FileParser
                                    .parseUploadResponse(message);
                            response.getFileSize();
                            if (response.getErrorCode() != 0) {
                                LogUtil.log(tag,
                                        "receive error, errCode:"
                                                + response.getErrorCode());
                                return;
                            }
                            DownloadTask task = new DownloadTask(message);
                            task.execute();
                        }
                    });
        }
    }

    /**
     * Skips the request when the path is already pending, and in that case the given view is not
     * recorded either. Example: the first call for 'a.png' takes seq 1, stores 1 -> 'a.png' and
     * sends a query with seq 1; the reply's msgSeqId 1 later clears both maps.
     */
    private void requestDownload(String path, ImageView imageView) {
        if (!this.pendingPaths.containsValue(path)) {
            nextSeqId();
            this.pendingPaths.put(this.seqCounter, path);
            if (imageView != null && this.pendingViews != null) {
                this.pendingViews.put(this.seqCounter, imageView);
            }

            // Queries go through the activity when one is bound, otherwise through the fragment,
            // matching the owner on which the 704 handler was registered.
            if (this.activity != null) {
                FileRequests.sendFileQuery(this.activity, this.seqCounter,
                        path);
            } else if (this.fragment != null) {
                FileRequests.sendFileQuery(this.fragment, this.seqCounter,
                        path);
            }
        }
    }

    /**
     * Advances the sequence counter while holding this instance's lock.
     */
    private void nextSeqId() {
        synchronized (this) {
            this.seqCounter++;
        }
    }

    public void dismissPopWindow() {
        if (popWindow != null) {
            popWindow.hideLoading();
        }
    }

    /**
     * Both paths are resolved canonically, so '..' segments and symbolic links are followed before
     * comparing. The separator is appended to the base so that a sibling such as base2 does not
     * match base. Example: base /data/files with reply path /../x resolves to /data/x, which lacks
     * the prefix /data/files/ and is rejected.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Handles one 704 reply: the background step saves and decodes the bytes, and the main-thread
     * step updates bookkeeping. saved records whether the file write finished, and only then are
     * the callback and the waiting view refreshed.
     */
    class DownloadTask extends AsyncTask<Integer, Void, Bitmap> {
        Message message;
        ResponseFileDao response;
        int seqId;
        boolean saved = false;

        public DownloadTask(Message message) {
            this.message = message;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            return downloadAndDecode(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            applyBitmap(result);
        }

        /**
         * The reply's relative path is appended to the external files directory and must stay
         * inside it. Otherwise an IOException is thrown and caught below, so nothing is written
         * and null is returned. An existing file is deleted and recreated; when the parent
         * directory is missing, it is created instead.
         */
        protected Bitmap downloadAndDecode(Integer... params) {
            Bitmap bitmap = null;
            this.response = FileParser.parseUploadResponse(this.message);
            String basePath = AppCommonUtils
                    .getExternalFilesPath(getActivity());
            String fullPath = basePath
                    + this.response.getPath();
            try {

                // put response down to disk
                File f = new File(fullPath);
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

                // A FileNotFoundException when opening the stream only skips the write and leaves
                // saved false; decoding still proceeds from the in-memory bytes.
                try {
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        // Only the first getFileSize bytes of the payload are written, and the
                        // same range is decoded below.
                        fos.write(this.response.getContext(), 0,
                                this.response.getFileSize());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    saved = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores two bytes per pixel and has no alpha, so it uses half the memory
                // of ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = (new WeakReference<>(BitmapFactory.decodeByteArray(
                        this.response.getContext(), 0,
                        this.response.getFileSize(), options))).get();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread. The reply's msgSeqId identifies the request, and the pending
         * path and view are removed even when saving failed, so that path can be requested again.
         * The waiting view is refreshed through loadCachedImage with the reply's path.
         */
        protected void applyBitmap(Bitmap result) {
            super.onPostExecute(result);

            this.seqId = this.response.getMsgSeqId();

            pendingPaths.remove(this.seqId);
            if (listener != null && saved) {
                listener.onFinish(this.response.getPath());
            }

            if (pendingViews != null) {
                ImageView imageView = pendingViews.get(this.seqId);
                pendingViews.remove(this.seqId);
                if (imageView != null && saved) {
                    loadCachedImage(this.response.getPath(), imageView);
                }
            }
        }

    }

}
