/*
 * Feedback-record response whose records sit in a top-level list rather than under an obj wrapper.
 * Each record carries content, pictures, types, status and handler details.
 */
package com.example.mbjpy.net.res;

import java.util.ArrayList;

/**
 * 反馈或建议记录列表
 */
public class GetBJPYAdviceListRes {
    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<GetBJPYAdviceListObj> list;

    public static class GetBJPYAdviceListObj {
        public String id;
        public String handlerContent;
        public String handlerTime;
        public String handlerTimeText;
        public String handlerUserName;
        public String handlerUserId;
        public String feedbackType;
        /**
         * Pairs with feedbackStatusText. The same plain and Text pairing repeats for handlerTime,
         * questionType and businessType.
         */
        public String feedbackStatus;
        public String feedbackStatusText;
        public String qualityIssuesFlag;
        //问题类型
        public String questionType;
        public String questionTypeText;
        public String businessType;
        public String businessTypeText;
        public String feedbackContent;
        public ArrayList<String> feedbackPicList;
    }
}
