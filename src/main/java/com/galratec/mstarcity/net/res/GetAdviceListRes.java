/*
 * Response bean with a flat list of feedback records. Each record keeps coded fields such as
 * questionType, businessType and feedbackStatus next to fields with a Text suffix. It also holds
 * handler fields and a list of picture strings.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetAdviceListRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArrayList<GetAdviceListObj> list;
    public static class GetAdviceListObj{

        public ArrayList<String> feedbackPicList;

        public String qualityIssuesFlag;

        public String businessTypeText;

        public String questionTypeText;

        public String handlerContent;

        public String handlerTimeText;

        public String feedbackType;

        public String questionType;

        public String handlerUserName;

        public String businessType;

        public String handlerUserId;

        public String feedbackContent;

        public String feedbackStatusText;

        public String id;

        public String feedbackStatus;

        public String handlerTime;
    }
}
