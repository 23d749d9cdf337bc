package com.torsalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AllCircleTransform;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.CircleTransform;

import java.io.File;

/**
 * 头像控件：本地有头像文件时直接显示，没有时先显示默认头像，再交给FaceImageLoader下载
 * 下载完成后FaceImageLoader再调用setFacePath显示
 */
public class FaceImageView extends ImageView {

    private FaceImageLoader faceImageLoader = null;

    public FaceImageView(Context context) {
        super(context);
    }

    public FaceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(FaceImageLoader loader) {
        this.faceImageLoader = loader;
    }

    public void setFacePath(String reletivePath) {
        setFacePath(reletivePath, true, PictureView.RIM_NORMAL);
    }

    /**
     * @param cache 为false时不使用内存缓存，更换头像后能刷新
     * @param circular PictureView.RIM_NORMAL / RIM_ROUND / RIM_CIRCULAR
     */
    public void setFacePath(String reletivePath, boolean cache, int circular) {
        if (reletivePath == null || reletivePath.isEmpty()) {
            Picasso.with(getContext()).cancelRequest(this);
            setImageResource(R.drawable.face_default);
            return;
        }
        File file = new File(AppCommonUtils.getExternalFilesPath(getContext()) + reletivePath);
        if (file.exists()) {
            RequestCreator request = Picasso.with(getContext()).load(file);
            if (!cache) {
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
            }
            if (circular == PictureView.RIM_ROUND) {
                request.transform(new CircleTransform());
            } else if (circular == PictureView.RIM_CIRCULAR) {
                request.transform(new AllCircleTransform());
            }
            request.placeholder(R.drawable.face_default).into(this);
        } else {
            Picasso.with(getContext()).cancelRequest(this);
            setImageResource(R.drawable.face_default);
            if (faceImageLoader != null) {
                faceImageLoader.loadFace(reletivePath, this);
            }
        }
    }
}
