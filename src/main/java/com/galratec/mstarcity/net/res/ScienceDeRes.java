/*
 * Response envelope whose obj holds one article's full detail: author, department and hospital
 * fields, publish and creation times, read count, content and media URLs.
 */
package com.galratec.mstarcity.net.res;

public class ScienceDeRes {
    public int code;
    public boolean succ;
    public String msg;
    public ScienceDeObj obj;

    public static class ScienceDeObj {
        public String departmentCode;
        public String departmentName;
        public String docCode;
        /**
         * docFollowFlag is a String here, not a boolean like the flags in other responses.
         */
        public String docFollowFlag;
        public String docId;
        public String docName;
        public String followDocId;
        public String hosName;
        public String id;
        public String publishDate;
        public int readCount;
        public String tipsType;
        public String title;
        public String remark;
        public String thumbnailUrl;
        public String content;
        public String tipsUrl;
        public String createTime;
    }
}
