/*
 * Decodes file service responses: upload results, file content responses, stored file lists and
 * file type lookups. The two upload parsers read the error code, the optional sequence id and the
 * optional error text themselves, and they read the success fields only when the code is 0.
 * parseFileList and parseFileType instead fill the dao through AppCommonUtils helpers and read
 * their fields without branching on the error state.
 */
package com.torsalio.response;

import com.torsalio.dao.FileDao;
import com.torsalio.dao.UploadFileDao;
import com.torsalio.dao.response.ResponseFileDao;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.utils.AppCommonUtils;

import java.util.ArrayList;

public class FileParser {

    /**
     * An error code of 0 selects the success branch, which stores the path. Any other code stores
     * the error text if field 52 is present and leaves the path unset.
     */
    public static UploadFileDao parseUploadResult(Message responseMessage) {
        UploadFileDao uploadFileDao = new UploadFileDao();
        int errorCode = responseMessage.getUInt32(51);
        uploadFileDao.setErrorCode(errorCode);
        // The sequence id is optional, so it is set only when field 54 exists.
        if (responseMessage.isHasField(54)) {
            uploadFileDao.setMsgSeqId(responseMessage.getUInt32(54));
        }
        if (uploadFileDao.getErrorCode() != 0) {
            if (responseMessage.isHasField(52)) {
                String errorMessage = new String(responseMessage.getUtf8(52));
                uploadFileDao.setErrorMessage(errorMessage);
            }
        } else {
            String path = new String(responseMessage.getUtf8(70001));
            uploadFileDao.setPath(path);
        }
        return uploadFileDao;
    }

    /**
     * Works like parseUploadResult, but on success it also stores the file size and the raw
     * content bytes. When field 70004 is present, it stores an ASCII checksum string through
     * setMd5.
     */
    public static ResponseFileDao parseUploadResponse(Message responseMessage) {
        ResponseFileDao responseFileDao = new ResponseFileDao();
        int errorCode = responseMessage.getUInt32(51);
        responseFileDao.setErrorCode(errorCode);
        if (responseMessage.isHasField(54)) {
            responseFileDao.setMsgSeqId(responseMessage.getUInt32(54));
        }
        if (responseFileDao.getErrorCode() != 0) {
            if (responseMessage.isHasField(52)) {
                String errorMessage = new String(responseMessage.getUtf8(52));
                responseFileDao.setErrorMessage(errorMessage);
            }
        } else {
            String path = new String(responseMessage.getUtf8(70001));
            responseFileDao.setPath(path);
            int size = responseMessage.getInt32(70002);
            responseFileDao.setFileSize(size);
            byte[] context = responseMessage.getByteVector(70003);
            responseFileDao.setContext(context);
            if (responseMessage.isHasField(70004)){
                String md5Code = responseMessage.getAscii(70004);
                responseFileDao.setMd5(md5Code);
            }
        }
        return responseFileDao;
    }

    /**
     * Appends entries to the list that responseFileDao already owns, taken from getFileDaos(),
     * rather than to a new list. It adds one FileDao per sequence entry, holding width, height and
     * path.
     */
    public static ResponseFileDao parseFileList(Message responseMessage) {

        ResponseFileDao responseFileDao = new ResponseFileDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseFileDao);
        String path = AppCommonUtils.readUtf8Field(responseMessage, 70001);
        responseFileDao.setPath(path);
        Sequence saveFileInfoListSequence = responseMessage.getSequence(70005);
        int size = saveFileInfoListSequence.size();

        ArrayList<FileDao> fileDaos = responseFileDao.getFileDaos();
        for (int i = 0; i < size; i++) {
            FieldSet fieldSet = saveFileInfoListSequence.getMessageByIndex(i);
            FileDao fileDao = new FileDao();
            int with = fieldSet.getInt32(70006);
            fileDao.setWith(with);
            int height = fieldSet.getInt32(70007);
            fileDao.setHeight(height);
            String filePath = AppCommonUtils.readUtf8Field(fieldSet, 70008);
            fileDao.setPath(filePath);
            fileDaos.add(fileDao);
        }

        return responseFileDao;
    }

    /**
     * Reads the path and a numeric file type; both are set whatever error state the helper stored
     * just above.
     */
    public static ResponseFileDao parseFileType(Message responseMessage) {
        ResponseFileDao responseFileDao = new ResponseFileDao();
        AppCommonUtils.applyErrorAndSeqToDao(responseMessage, responseFileDao);
        String path = AppCommonUtils.readUtf8Field(responseMessage, 70001);
        int fileType = responseMessage.getUInt32(70004);
        responseFileDao.setPath(path);
        responseFileDao.setFileType(fileType);
        return responseFileDao;
    }


}
