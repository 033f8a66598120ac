/*
 * Response bean whose obj holds two option groups, businessType and questionType. Each group is a
 * message plus a list of itemText and itemValue string pairs.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetAdviceLabelsRes {
    public int code;
    public boolean succ;
    public String msg;
    public GetAdviceLabelsObj obj;

    public static class GetAdviceLabelsObj{
        public BusinessTypeObj businessType;
        public BusinessTypeObj questionType;
    }

    public static class BusinessTypeObj{
        public String message;
        public ArrayList<AdviceLabelsObj> dataList;
    }

    public static class AdviceLabelsObj{

        public String itemText;
        public String itemValue;
    }
}
