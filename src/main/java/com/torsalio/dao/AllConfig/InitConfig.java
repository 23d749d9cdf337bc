/*
 * Holds one configuration entry as a serializable bean with nine fields. Each field is read and
 * written through its own getter and setter, with no checks, defaults or derived values, so
 * callers may fill and read it in any order.
 */
package com.torsalio.dao.AllConfig;

import java.io.Serializable;

public class InitConfig implements Serializable {
    private String title;
    private String img_url;
    private String file_name;
    /**
     * These are plain ints with no range check, so a negative or zero value is stored as given. An
     * unset field reads 0.
     */
    private int count_down_time;
    private int is_show_count_down_time;
    private String action_cmd;
    private String config_name;
    /**
     * version reads 0 until setVersion runs, so a new object cannot be told apart from one that
     * was set to version 0.
     */
    private int version;
    private String file_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getCount_down_time() {
        return count_down_time;
    }

    public void setCount_down_time(int count_down_time) {
        this.count_down_time = count_down_time;
    }

    public int getIs_show_count_down_time() {
        return is_show_count_down_time;
    }

    public void setIs_show_count_down_time(int is_show_count_down_time) {
        this.is_show_count_down_time = is_show_count_down_time;
    }

    public String getAction_cmd() {
        return action_cmd;
    }

    public void setAction_cmd(String action_cmd) {
        this.action_cmd = action_cmd;
    }

    public String getConfig_name() {
        return config_name;
    }

    public void setConfig_name(String config_name) {
        this.config_name = config_name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
