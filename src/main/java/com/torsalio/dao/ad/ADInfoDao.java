/*
 * Models an ad query response as plain beans: an outer envelope with ret and msg wraps a DataBean,
 * whose info list holds one InfoBean per ad. Each InfoBean keeps its Content as a raw JSON string,
 * and setting it through setContent also decodes it with Gson into a ContentData kept beside it.
 * parseContentData is the shared decoder and falls back to an empty ContentData on malformed JSON.
 * Every class implements Serializable, so an instance and everything under it can go through Java
 * serialization together.
 */
package com.torsalio.dao.ad;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ADInfoDao implements Serializable {

    private int ret;
    private DataBean data;
    private String msg;


    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Inner payload carrying its own code and msg, separate from the outer ret and msg; info is
     * null, not empty, until it is set.
     */
    public static class DataBean implements Serializable{

        private int code;
        private String msg;
        private List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * One ad entry. Every field is a String, including the times, sort number and count, so
         * any numeric ordering or date comparison has to parse them first.
         */
        public static class InfoBean implements Serializable{

            private String ADid;
            private String AdName;
            private String AdPositionID;
            private String AdPositionName;
            private String AdType;
            private String Content;
            private String EndTime;
            private String LinkURL;
            private String Ratio;
            private String SortNO;
            private String StartTime;
            private String State;
            private String totalcount;
            /**
             * Decoded form of Content, written only inside setContent, so it stays null when
             * Content is never set through that setter, for example when a deserializer writes
             * fields directly.
             */
            private ContentData contentData;
            private String label;

            public String getADid() {
                return ADid;
            }

            public void setADid(String ADid) {
                this.ADid = ADid;
            }

            public String getAdName() {
                return AdName;
            }

            public void setAdName(String AdName) {
                this.AdName = AdName;
            }

            public String getAdPositionID() {
                return AdPositionID;
            }

            public void setAdPositionID(String AdPositionID) {
                this.AdPositionID = AdPositionID;
            }

            public String getAdPositionName() {
                return AdPositionName;
            }

            public void setAdPositionName(String AdPositionName) {
                this.AdPositionName = AdPositionName;
            }

            public String getAdType() {
                return AdType;
            }

            public void setAdType(String AdType) {
                this.AdType = AdType;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
                // Decoding on each set keeps contentData in step with Content; a malformed string
                // still yields an empty ContentData, while a null string yields null from Gson.
                this.contentData = parseContentData(Content);
            }


            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public String getLinkURL() {
                return LinkURL;
            }

            public void setLinkURL(String LinkURL) {
                this.LinkURL = LinkURL;
            }

            public String getRatio() {
                return Ratio;
            }

            public void setRatio(String Ratio) {
                this.Ratio = Ratio;
            }

            public String getSortNO() {
                return SortNO;
            }

            public void setSortNO(String SortNO) {
                this.SortNO = SortNO;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }

            public String getTotalcount() {
                return totalcount;
            }

            public void setTotalcount(String totalcount) {
                this.totalcount = totalcount;
            }

            /**
             * Compares the thirteen server fields one by one with null-safe Objects.equals;
             * contentData and label are left out, so two entries that differ only in label count
             * as equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                InfoBean infoBean = (InfoBean) o;

                if (!Objects.equals(ADid, infoBean.ADid)) return false;
                if (!Objects.equals(AdName, infoBean.AdName)) return false;
                if (!Objects.equals(AdPositionID, infoBean.AdPositionID)) return false;
                if (!Objects.equals(AdPositionName, infoBean.AdPositionName)) return false;
                if (!Objects.equals(AdType, infoBean.AdType)) return false;
                if (!Objects.equals(Content, infoBean.Content)) return false;
                if (!Objects.equals(EndTime, infoBean.EndTime)) return false;
                if (!Objects.equals(LinkURL, infoBean.LinkURL)) return false;
                if (!Objects.equals(Ratio, infoBean.Ratio)) return false;
                if (!Objects.equals(SortNO, infoBean.SortNO)) return false;
                if (!Objects.equals(StartTime, infoBean.StartTime)) return false;
                if (!Objects.equals(State, infoBean.State)) return false;
                return Objects.equals(totalcount, infoBean.totalcount);

            }

            @Override
            public int hashCode() {
                // Folds the same thirteen fields in the same order as equals, multiplying by 31 at
                // each step, so equal entries hash alike; a null field adds 0 through
                // Objects.hashCode.
                int result = Objects.hashCode(ADid);
                result = 31 * result + Objects.hashCode(AdName);
                result = 31 * result + Objects.hashCode(AdPositionID);
                result = 31 * result + Objects.hashCode(AdPositionName);
                result = 31 * result + Objects.hashCode(AdType);
                result = 31 * result + Objects.hashCode(Content);
                result = 31 * result + Objects.hashCode(EndTime);
                result = 31 * result + Objects.hashCode(LinkURL);
                result = 31 * result + Objects.hashCode(Ratio);
                result = 31 * result + Objects.hashCode(SortNO);
                result = 31 * result + Objects.hashCode(StartTime);
                result = 31 * result + Objects.hashCode(State);
                result = 31 * result + Objects.hashCode(totalcount);
                return result;
            }
        }
    }

    /**
     * Turns an ad's Content JSON into a ContentData using a fresh Gson on each call. Missing keys
     * leave the int fields at 0 and the strings null. A null or empty input returns null rather
     * than an empty object, because only a JsonSyntaxException triggers the fallback.
     */
    public static ContentData parseContentData(String content){
        ContentData result;
        try {
            result = new GsonBuilder().create().fromJson(content,ContentData.class);
        } catch (JsonSyntaxException v) {
            v.printStackTrace();
            result = new ContentData();
        }

        return result;
    }


    /**
     * Filled by Gson through its field names, so renaming a field stops it from matching its JSON
     * key.
     */
    public static class ContentData implements Serializable{
        private String tktitle;
        /**
         * Reads 0 when the key is absent, which cannot be told apart from an explicit 0.
         */
        private int countTime;
        private String url;
        private int frequencyDay;
        private int cycno;
        private String text;

        public String getTktitle() {
            return tktitle;
        }

        public void setTktitle(String tktitle) {
            this.tktitle = tktitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getCountTime() {
            return countTime;
        }

        public void setCountTime(int countTime) {
            this.countTime = countTime;
        }

        public int getFrequencyDay() {
            return frequencyDay;
        }

        public void setFrequencyDay(int frequencyDay) {
            this.frequencyDay = frequencyDay;
        }

        public int getCycno() {
            return cycno;
        }

        public void setCycno(int cycno) {
            this.cycno = cycno;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }
}
