package com.torsalio.dao.response;

import com.torsalio.dao.EsbDataDao;
import com.torsalio.dao.FileDao;
import java.util.ArrayList;

/**
 * Reply of the file service: path, type, size and content of the file, or the uploaded files.
 */
public class ResponseFileDao extends EsbDataDao {

    private int fileSize;
    private String path;
    private byte[] context;
    private int fileType;
    private ArrayList<FileDao> fileDaos = new ArrayList<>();
    private int zipType;
    private String md5;

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public byte[] getContext() {
        return context;
    }

    public void setContext(byte[] context) {
        this.context = context;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public ArrayList<FileDao> getFileDaos() {
        return fileDaos;
    }

    public void setFileDaos(ArrayList<FileDao> fileDaos) {
        this.fileDaos = fileDaos;
    }

    public int getZipType() {
        return zipType;
    }

    public void setZipType(int zipType) {
        this.zipType = zipType;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
