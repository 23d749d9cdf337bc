/*
 * Decodes each image Uri down to a bounded size, encodes it, and sends it to the file service with
 * three size variants described by FileDao entries. upload registers a receiver for service
 * template 706, resets the shared state and sends the images in order. counter grows once per send
 * and once per successful response, so success fires when it reaches twice the image count,
 * passing the ImageDao list built while sending. An unreadable image or an error response reports
 * onComplete and then onFailure. counter and uploadedImages are instance state shared by upload,
 * sendImage and the receiver.
 */
package com.torsalio.utils.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.FileRequests;
import com.torsalio.response.FileParser;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ImageUploader {

    /**
     * Counts both sends and successful responses; upload resets it to 0.
     */
    private int counter = 0;
    private ArrayList<ImageDao> uploadedImages;

    public interface UploadCallback {
        public void onComplete();

        public void onSuccess(List<ImageDao> uploadedImages);

        public void onFailure(String errorMessage);
    }


    private void registerResponseListener(ServiceChannelManager serviceChannel, final List<Uri> images, final UploadCallback callback) {
        //register file server response
        serviceChannel.registerTemplateReceiver(EsbServiceManager.ServiceType.SVC_FILE, 706, new ServiceChannelManager.MessageReceiver() {

            @Override
            public void onReceive(Message message) {
                ResponseFileDao responseFileDao = FileParser.parseFileList(message);
                // An error response does not advance counter; it reports onComplete followed by
                // onFailure with the server's message.
                if (responseFileDao.isMsgErr()) {
                    callback.onComplete();
                    callback.onFailure(responseFileDao.getErrorMessage());
                } else {
                    String path = responseFileDao.getPath();
                    List<FileDao> listFileDao = responseFileDao.getFileDaos();
                    // Example with two images: the two sends bring counter to 2, and the second
                    // successful response raises it to 4, which equals 2 × 2 and fires success.
                    if (incrementCounter() >= images.size() * 2) {
                        callback.onComplete();
                        callback.onSuccess(uploadedImages);
                    }
                }
            }
        });
    }

    public void upload(Context context, ServiceChannelManager serviceChannel, List<Uri> images, UploadCallback callback) {
        registerResponseListener(serviceChannel, images, callback);
        uploadedImages = new ArrayList<ImageDao>();
        counter = 0;
        for (int i = 0; i < images.size(); i++) {
            // 950 is the longest edge, in pixels, that decoding aims for.
            Bitmap bitmap = decodeScaledBitmap(context, images.get(i), 950);
            // An unreadable image stops the loop at that point; images already sent remain sent.
            if (bitmap == null) {
                callback.onComplete();
                callback.onFailure("图片读取失败");
                return;
            }
            sendImage(serviceChannel, context, bitmap, i, true);
        }
    }


    /**
     * Decodes in two passes: a bounds-only pass to read the size, then a sampled decode. The
     * stream is reopened for the second pass because the first one has consumed it.
     */
    private Bitmap decodeScaledBitmap(Context context, Uri uri, int maxLength) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // BitmapFactory reports -1 dimensions when the bounds could not be decoded.
        if ((options.outWidth == -1) || (options.outHeight == -1))
            return null;
        int originalSize = (options.outHeight > options.outWidth) ? options.outHeight
                : options.outWidth;
        // originalSize / maxLength is integer division, so the ratio is floored: a 3000-pixel edge
        // gives 3, a 1500-pixel edge gives 1, and an edge of 950 or less gives 1.0.
        double ratio = (originalSize > maxLength) ? (originalSize / maxLength) : 1.0;
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = calculateSampleSize(ratio);
        decodeOptions.inDither = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private int calculateSampleSize(double inSampleSize) {
        // highestOneBit rounds down to a power of two: 3 gives 2, 7 gives 4 and 8 gives 8. A ratio
        // below 1 gives 0, which falls back to 1.
        int x = Integer.highestOneBit((int) Math.floor(inSampleSize));
        if (x == 0) {
            return 1;
        }
        return x;
    }

    private int incrementCounter() {
        counter++;
        return counter;
    }

    /**
     * With origin true, the decoded bitmap is sent as PNG bytes and no size is recorded on
     * imageDao. With origin false, it is scaled to fit within 950 × 950, compressed as JPEG at
     * quality 90, and that size is recorded. upload always passes true.
     */
    private void sendImage(ServiceChannelManager serviceChannel, Context context, Bitmap bitmap, int index, boolean origin) {
        ImageDao imageDao = new ImageDao();
        int[] size = AppCommonUtils.computeScaledSize(bitmap.getWidth(), bitmap.getHeight(), 950, 950);
        int width = size[0];
        int height = size[1];
        byte[] buffer;
        if (origin) {//原图直接转为字节
            buffer = BitmapUtils.toPngBytes(bitmap);
        } else {
            imageDao.setPictureWidth(width);
            imageDao.setPictureHeight(height);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            buffer = byteArrayOutputStream.toByteArray();
        }

        // The millisecond timestamp names the file and is later parsed as a long for the publish
        // time; 17 digits fit in a long.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String fileName = df.format(new Date());
        // filePath is the relative path reported to the server and stored in the saved ImageDao.
        String filePath = "/" + "tao_stock_circle" + "/" + "tgq_image_" + fileName + ".jpg";
        String prefix = context.getExternalFilesDir("tao_stock_circle").getAbsolutePath();
        prefix += "/" + "tgq_image_" + fileName + ".jpg";

        int type, with, quality;
        ArrayList<FileDao> listFileDao = new ArrayList<>();
        // Three square variants are built (height is set equal to with): index 0 is 480 wide, type
        // 1, quality 80; index 1 is 950 wide, type 1, quality 80; index 2 is 200 wide, type 2,
        // quality 100. Each lives under the directory FileUtil.getSizeDirName returns for its
        // index.
        for (int i = 0; i < 3; i++) {
            FileDao fileDao = new FileDao();
            switch (i) {
                case 0:
                    with = 480;
                    type = 1;
                    quality = 80;
                    break;
                case 1:
                    with = 950;
                    type = 1;
                    quality = 80;
                    break;
                case 2:
                    with = 200;
                    type = 2;
                    quality = 100;
                    break;
                default:
                    with = 480;
                    type = 1;
                    quality = 80;
            }
            fileDao.setWith(with);
            fileDao.setHeight(with);
            String prefixPath = FileUtil.getSizeDirName(i);
            String path = "/" + "tao_stock_circle" + "/" + prefixPath + "/" + "tgq_image_" + fileName + ".jpg";
            fileDao.setPath(path);
            fileDao.setType(type);
            fileDao.setQuality(quality);
            listFileDao.add(fileDao);
        }

        // The JSON reflects imageDao, which carries width and height only on the origin-false
        // path.
        String json = JsonUtils.imageSizeToJson(imageDao);
        //保存上传图片的有关信息
        ImageDao savedImage = new ImageDao();
        savedImage.setPicturePath(filePath);
        savedImage.setPictureID(index);
        savedImage.setPictureWidth(width);
        savedImage.setPictureHeight(height);
        savedImage.setPicturePublishTime(Long.valueOf(fileName));
        if (!AppCommonUtils.isEmptyString(json)) {
            savedImage.setPictureDescriber(json);
        }
        // Records are appended at send time, so the list passed to onSuccess is in send order,
        // with each image's index as its ID.
        uploadedImages.add(savedImage);
        // This send counts toward the total of twice the image count that the receiver checks.
        incrementCounter();

        ResponseFileDao responseFileDao = new ResponseFileDao();
        responseFileDao.setMsgSeqId(index);//设置为图片的序号
        responseFileDao.setPath(filePath);
        // The encoded bytes, their length and the three variant descriptions all travel in the one
        // request.
        responseFileDao.setFileSize(buffer.length);
        responseFileDao.setContext(buffer);
        responseFileDao.setFileDaos(listFileDao);
        FileRequests.sendFileList(serviceChannel, responseFileDao);
    }
}
