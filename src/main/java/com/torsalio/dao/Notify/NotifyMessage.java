package com.torsalio.dao.Notify;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsalio.dao.EsbDataDao;

public class NotifyMessage extends EsbDataDao {

    private String content;
    private NotifyContentData notifyContentData;

    /**
     * Keeps the pushed JSON and reads its aps part; content that is not such JSON leaves
     * getNotifyContentData() null.
     */
    public void setContent(String content) {
        this.content = content;
        try {
            notifyContentData = new Gson().fromJson(content, NotifyContentData.class);
        } catch (JsonSyntaxException e) {
            notifyContentData = null;
        }
    }

    public NotifyContentData getNotifyContentData() {
        return notifyContentData;
    }

    public static class NotifyContentData {

        private ApsBean aps;

        public ApsBean getAps() {
            return aps;
        }

        public static class ApsBean {

            private int badge;
            private AlertBean alert;
            private String cmd;

            public int getBadge() {
                return badge;
            }

            public AlertBean getAlert() {
                return alert;
            }

            public String getCmd() {
                return cmd;
            }

            public static class AlertBean {

                private String title;
                private String body;

                public String getTitle() {
                    return title;
                }

                public String getBody() {
                    return body;
                }

            }
        }
    }
}
