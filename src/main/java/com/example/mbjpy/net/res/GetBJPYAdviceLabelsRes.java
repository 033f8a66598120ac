/*
 * Feedback label response with two groups, business types and question types. Each group is a list
 * of display-text and value pairs plus a message.
 */
package com.example.mbjpy.net.res;

import java.util.ArrayList;

/**
 * 反馈类型与问题类型标签列表
 */
public class GetBJPYAdviceLabelsRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetAdviceLabelsObj obj;

    public static class GetAdviceLabelsObj {
        /**
         * Both groups share the type BJPYBusinessTypeObj, including questionType.
         */
        public BJPYBusinessTypeObj businessType;
        public BJPYBusinessTypeObj questionType;
    }

    public static class BJPYBusinessTypeObj {
        public ArrayList<BJPYAdviceLabelsObj> dataList;
        public String message;
    }

    public static class BJPYAdviceLabelsObj {
        //选项显示文字
        public String itemText;
        //选项实际值
        public String itemValue;
    }

}
