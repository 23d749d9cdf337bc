package com.torsalio.dao;

/**
 * A recorded voice message: file path, length in seconds and size.
 */
public class RecorderDao {

    private String filePath;
    private int time;
    private int size;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
