package com.torsalio.request;

import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.FileDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class FileRequests {
    /**
     * Sends one chunk: the caller's tranSeqId goes in field 54, chunkOffset as a signed field and
     * the raw bytes as a byte vector. A caller sending several chunks makes one call per chunk,
     * each with its own offset.
     */
    public static void sendFileUpload(BaseActivity activity, int tranSeqId, String fileName, int chunkOffset, byte[] bytes) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FILE;
        request.message = activity.createMessage(ServiceType.SVC_FILE, 701);
        request.message.addUInt32(54, tranSeqId);
        request.message.addUtf8(70001, fileName);
        request.message.addInt32(70002, chunkOffset);
        request.message.addByteVector(70003, bytes);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest:" + 701);
    }

    /**
     * Activity-only form of message 703. It writes the same two fields, 54 and 70001, as the
     * activity-or-fragment overload below.
     */
    public static void sendFileQuery(BaseActivity activity, int tranSeqId, String fileName) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FILE;
        request.message = activity.createMessage(ServiceType.SVC_FILE, 703);
        request.message.addUInt32(54, tranSeqId);
        request.message.addUtf8(70001, fileName);
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest:" + 703);
    }

    // Uses the fragment when no activity is given
    public static void sendFileQuery(BaseActivity activity, BaseFragment fragment, int tranSeqId, String fileName) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FILE;
        // The activity is used whenever it is non-null, even if a fragment is also given. If both
        // are null, fragment.createMessage throws a NullPointerException before anything is sent.
        if (activity != null)
            request.message = activity.createMessage(ServiceType.SVC_FILE, 703);
        else
            request.message = fragment.createMessage(ServiceType.SVC_FILE, 703);

        request.message.addUInt32(54, tranSeqId);
        request.message.addUtf8(70001, fileName);
        // The null test is repeated so the request is sent, and logged, through whichever object
        // created its message.
        if (activity != null) {
            activity.sendRequest(request);
            LogUtil.log(activity.getClass().getSimpleName(), "sendRequest" + 703);
        } else {
            fragment.sendRequest(request);
            LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest" + 703);
        }
    }

    /**
     * Passes a null activity, so the fragment both creates and sends the message. A null fragment
     * here throws at createMessage.
     */
    public static void sendFileQuery(BaseFragment fragment, int tranSeqId, String fileName) {
        sendFileQuery(null, fragment, tranSeqId, fileName);
    }

    /**
     * Fields 70001 to 70003 come from the dao. Field 70005 then opens a sequence sized to the list
     * before any entry is added, so the size passed matches the entries the loop adds. An empty
     * list gives a size of 0 and no entries, and a null list throws at size().
     */
    public static void sendFileList(ServiceChannelManager serviceChannelManager,
                                    ResponseFileDao responseFileDao) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FILE;
        request.message = serviceChannelManager.createMessage(ServiceType.SVC_FILE, 705);
        request.message.addUInt32(54, responseFileDao.getMsgSeqId());
        request.message.addUtf8(70001, responseFileDao.getPath());
        request.message.addUInt32(70002, responseFileDao.getFileSize());
        request.message.addByteVector(70003, responseFileDao.getContext());
        ArrayList<FileDao> fileDaos = responseFileDao.getFileDaos();
        Sequence sequence = request.message.addSequence(70005, fileDaos.size());
        for (FileDao fileDao : fileDaos) {
            // Each FileDao becomes one entry holding its getWith, getHeight, path, type and
            // quality values under ids 70006 to 70012. Ids 70009 and 70011 are not written.
            FieldSet fieldSet = sequence.addEntry();
            fieldSet.addUInt32(70006, fileDao.getWith());
            fieldSet.addUInt32(70007, fileDao.getHeight());
            fieldSet.addUtf8(70008, fileDao.getPath());
            fieldSet.addUInt32(70010, fileDao.getType());
            fieldSet.addUInt32(70012, fileDao.getQuality());
        }
        // This overload sends without writing a log line, unlike the activity form below.
        serviceChannelManager.sendRequest(request);
    }

    /**
     * Builds the same 705 message as the channel-manager overload, but creates and sends it
     * through the activity and then logs the code.
     */
    public static void sendFileList(BaseActivity activity,
                                    ResponseFileDao responseFileDao) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FILE;
        request.message = activity.createMessage(ServiceType.SVC_FILE, 705);
        // Field 54 takes the dao's getMsgSeqId rather than a constant or a separate parameter.
        request.message.addUInt32(54, responseFileDao.getMsgSeqId());
        request.message.addUtf8(70001, responseFileDao.getPath());
        request.message.addUInt32(70002, responseFileDao.getFileSize());
        request.message.addByteVector(70003, responseFileDao.getContext());
        ArrayList<FileDao> fileDaos = responseFileDao.getFileDaos();
        Sequence sequence = request.message.addSequence(70005, fileDaos.size());
        for (FileDao fileDao : fileDaos) {
            FieldSet fieldSet = sequence.addEntry();
            fieldSet.addUInt32(70006, fileDao.getWith());
            fieldSet.addUInt32(70007, fileDao.getHeight());
            fieldSet.addUtf8(70008, fileDao.getPath());
            fieldSet.addUInt32(70010, fileDao.getType());
            fieldSet.addUInt32(70012, fileDao.getQuality());
        }
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest:" + 705);
    }

    /**
     * Sends 707 with the constant 1 in field 54. Here field 70005 holds the file type and 70006
     * the zip type, whereas in message 705 id 70005 opens the entry sequence.
     */
    public static void sendFileDetails(BaseActivity activity, ResponseFileDao responseFileDao) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FILE;
        request.message = activity.createMessage(ServiceType.SVC_FILE, 707);
        request.message.addUInt32(54, 1);
        request.message.addUtf8(70001, responseFileDao.getPath());
        request.message.addUInt32(70002, responseFileDao.getFileSize());
        request.message.addByteVector(70003, responseFileDao.getContext());
        request.message.addUInt32(70005, responseFileDao.getFileType());
        request.message.addUInt32(70006, responseFileDao.getZipType());
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest:" + 707);
    }

    /**
     * Matches the overload above except that field 54 takes the caller's tranSeqId instead of 1.
     */
    public static void sendFileDetails(BaseActivity activity, ResponseFileDao responseFileDao, int tranSeqId) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FILE;
        request.message = activity.createMessage(ServiceType.SVC_FILE, 707);
        request.message.addUInt32(54, tranSeqId);
        request.message.addUtf8(70001, responseFileDao.getPath());
        request.message.addUInt32(70002, responseFileDao.getFileSize());
        request.message.addByteVector(70003, responseFileDao.getContext());
        request.message.addUInt32(70005, responseFileDao.getFileType());
        request.message.addUInt32(70006, responseFileDao.getZipType());
        activity.sendRequest(request);
        LogUtil.log(activity.getClass().getSimpleName(), "sendRequest:" + 707);
    }

    /**
     * Fragment form of message 707, with the constant 1 in field 54, created, sent and logged
     * through the fragment.
     */
    public static void sendFileDetails(BaseFragment fragment, ResponseFileDao responseFileDao) {
        ServiceChannelManager.PendingRequest request = new ServiceChannelManager.PendingRequest();
        request.serviceType = ServiceType.SVC_FILE;
        request.message = fragment.createMessage(ServiceType.SVC_FILE, 707);
        request.message.addUInt32(54, 1);
        request.message.addUtf8(70001, responseFileDao.getPath());
        request.message.addUInt32(70002, responseFileDao.getFileSize());
        request.message.addByteVector(70003, responseFileDao.getContext());
        request.message.addUInt32(70005, responseFileDao.getFileType());
        request.message.addUInt32(70006, responseFileDao.getZipType());
        fragment.sendRequest(request);
        LogUtil.log(fragment.getClass().getSimpleName(), "sendRequest:" + 707);
    }
}
