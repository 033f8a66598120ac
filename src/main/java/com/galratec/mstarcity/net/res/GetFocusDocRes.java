/*
 * Response bean with a flat list of entries made of string fields plus one selected flag.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetFocusDocRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArrayList<GetFocusDocObj> list;
    public static class GetFocusDocObj{
        public String docId;

        public String delFlag;

        public String tenantId;

        public String hosName;

        public String docName;

        public String departmentCode;

        public String createTime;

        public String creatorId;

        public String departmentName;

        public String docCode;

        public String id;

        public String remark;
        public String userId;
        /**
         * selected starts false whenever an entry is constructed, and it is the only boolean among
         * the string fields.
         */
        public boolean selected=false;
    }
}
