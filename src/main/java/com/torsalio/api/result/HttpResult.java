package com.torsalio.api.result;

/**
 * Envelope of the tgwapi replies: {ret, msg, data:{code, msg, info}}. ret 200 and data.code 0
 * mean success.
 */
public class HttpResult<T> {

    private int ret;
    private String msg;
    private DataBean<T> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean<T> getData() {
        return data;
    }

    public static class DataBean<T> {
        private int code;
        private String msg;
        private T info;

        public int getCode() {
            return code;
        }

        public T getInfo() {
            return info;
        }
    }
}
