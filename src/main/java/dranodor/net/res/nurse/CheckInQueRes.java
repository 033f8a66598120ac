/*
 * Nested questionnaire payload with no logic. obj carries the person's details and the questions.
 * Each question has options, an option may open sub-questions, those have options of their own,
 * and these end in a last level of sub-items, so the tree runs five levels deep from CheckInQue1
 * to CheckInQue5. A top-level question may also carry region data grouped by province, city and
 * region.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class CheckInQueRes {

    public String msg;
    public CheckInQueResObj obj;
    public int code;

    public static class CheckInQueResObj {

        public String name;
        public String mobile;
        public String idCard;
        public String tips;
        public String title;
        public ArrayList<CheckInQue1> questions;



    }

    /**
     * Top-level question: answer holds the reply text and options its choices.
     */
    public static class CheckInQue1 {

        public String questionId;
        public String title;
        public String valueType;
        public String answerType;
        public String remark;
        public String answer;
        public  String highRiskEpidemicFlag;//标识是否是地区选项
        public boolean related;
        /**
         * Region data tied to the highRiskEpidemicFlag above.
         */
        public HighRiskObj highRiskEpidemicContent;
        public ArrayList<CheckInQue2> options;


    }

    /**
     * Choice under a question: selected marks the current pick and subList holds its follow-up
     * questions.
     */
    public static class CheckInQue2 {

        public String value;
        public String name;
        public String valueType;
        public boolean selected;//当前项是否选中
        public boolean related;
        public ArrayList<CheckInQue3> subList;


    }

    /**
     * Follow-up question with the same shape as CheckInQue1 but without the region fields, and
     * with its choices in optionList instead of options.
     */
    public static class CheckInQue3 {

        public String questionId;
        public String title;
        public String valueType;
        public String answerType;
        public String remark;
        public String answer;
        public boolean related;
        public ArrayList<CheckInQue4> optionList;


    }

    /**
     * Choice under a follow-up question; subList holds the last level.
     */
    public static class CheckInQue4 {

        public String value;
        public String name;
        public String valueType;
        public String title;
        public String answer;
        public String answerType;
        public boolean selected;//当前项是否选中
        public boolean related;
        public ArrayList<CheckInQue5> subList;


    }

    /**
     * Leaf level: carries its own answer and selected flag and nests nothing further.
     */
    public static class CheckInQue5 {

        public String questionId;
        public String title;
        public String value;
        public String valueType;
        public String answerType;
        public String answer;
        public boolean related;
        public boolean selected;//当前项是否选中

    }
    /**
     * Region data: a message plus the list of provinces.
     */
    public static class HighRiskObj {

        public String message;
        public ArrayList<HighRiskProvinceObj> list;
    }
    
    public static class HighRiskProvinceObj {

        /**
         * The field name privince is the JSON key it binds to, so renaming it changes the mapping.
         */
        public String privince;
        public String city;
        public ArrayList<HighRiskCityObj> regionList;

    }
    
    /**
     * Innermost region entry holding a name and a level, both as text.
     */
    public static class HighRiskCityObj {

        public String regionName;
        public String regionLevel;
    }
}
