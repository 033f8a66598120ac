/*
 * Models a questionnaire form: obj has a title, tips, a name, an ID card, a mobile number and a
 * list of CheckInQue1 questions. Questions and options nest recursively: a CheckInQue1 holds
 * CheckInQue2 options, and each option can hold further CheckInQue1 subquestions, so the tree has
 * no fixed depth. CheckInQue3, CheckInQue4 and CheckInQue5 form a second chain that loops back to
 * CheckInQue2 through CheckInQue5.optionList.
 */
package dranodor.net.res.health;

import java.util.ArrayList;

public class HealthQueRes {
    public int code;
    public String msg;
      public CheckInQueResObj obj;

    public static class CheckInQueResObj{
        public String title;
        public String tips;
        public String name;
        public String idCard;
        public String mobile;
        public ArrayList<CheckInQue1> quesList;
    }

    public static class CheckInQue1{
		public String quesId;
		public String quesKey;
		public String quesType;
		public String title;
		public String value;
		public String answerValue;
          public String  answerValue2;
        /**
         * Boxed Booleans, so absent values are null rather than false; compare them with
         * Boolean.TRUE to avoid an unboxing NullPointerException.
         */
        public Boolean encryptionAndDecryptionShow;
        public Boolean desensitizationShow;
        public ArrayList<CheckInQue2> optionList;
        public boolean related;
        public String textValueType;
    }

    public static class CheckInQue2{
        public String quesId;
        public String quesType;
        public String key;
        public String value;
        public String answerValue;
        /**
         * Points back to CheckInQue1, which makes the option and question nesting recursive; code
         * that walks the tree must stop on null lists.
         */
        public ArrayList<CheckInQue1> subQuesList;
        public boolean selected;
        public String title;
        public boolean relateFlag;
        public String textValueType;

    }

    public static class CheckInQue3{
        public String quesId;
        public String quesKey;
        public String quesType;
        public String title;
        public String value;
        public String answerValue;
        public String remark;
        public String key;
        public String questionId;
        public boolean related;
        public String textValueType;

        public String optionFlag;
        public ArrayList<CheckInQue4> optionList;
    }

    public static class CheckInQue4{
        public String key;
        public String value;
        public String answer;
        public String answerValue;
        public String quesType;
        public String title;
        public ArrayList<CheckInQue5> subQuesList;
        public boolean selected;
        public boolean related;
        public String textValueType;
    }

    public static class CheckInQue5{
        public String quesType;
        public String title;
        public String answerValue;
        public String value;
        public boolean selected;
        public String key;
        public String questionId;
        /**
         * Links this chain back to CheckInQue2, and through it to CheckInQue1.
         */
        public ArrayList<CheckInQue2> optionList;
        public boolean related;
        public String textValueType;
    }
}
