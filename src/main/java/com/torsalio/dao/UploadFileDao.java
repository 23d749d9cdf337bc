package com.torsalio.dao;

public class UploadFileDao extends EsbDataDao {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
