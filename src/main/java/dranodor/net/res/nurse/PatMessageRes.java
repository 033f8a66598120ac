/*
 * Holds one page of messages. PatMessageObj gives the entries and a last-page flag, and each
 * PatMessageDetails carries a title, content, creation time as text, a read flag and an id.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class PatMessageRes implements Serializable {
    /**
     * These fields are public and also have getters, so both ways read the same value.
     */
    public int code;
    public String msg;
    public PatMessageRes.PatMessageObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PatMessageRes.PatMessageObj getObj() {
        return obj;
    }

    public static class PatMessageDetails implements Serializable {
        private String pushContent;
        private String title;
        /**
         * Text, not a Date, so parse it before comparing or sorting.
         */
        private String createTime;
        private boolean readFlag;
        private String id;

        public String getPushContent() {
            return pushContent;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isReadFlag() {
            return readFlag;
        }

        public String getId() {
            return id;
        }
    }

    public static class PatMessageObj implements Serializable {
        private boolean lastPage;
        /**
         * May be null or empty, and getDatas hands out this same list.
         */
        private ArrayList<PatMessageRes.PatMessageDetails> datas;

        public boolean isLastPage() {
            return lastPage;
        }

        public ArrayList<PatMessageRes.PatMessageDetails> getDatas() {
            return datas;
        }
    }
}
