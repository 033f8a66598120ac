/*
 * Nested questionnaire tree, returned as a standalone result whose int code defaults to 0. obj
 * holds the questionnaire header (title and id) and a list of modules. Each module lists
 * questions, and each question carries its answer type, current answer, flag, editability,
 * options, sex choices and child questions. Options in turn list detail entries with their own
 * answer type, answer, unit, title, and checked and special flags. Every flag is a string, not a
 * boolean.
 */
package modulebase.net.res.check;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class CheckVipQuestionRes implements Serializable {
    public int code;
    public CheckVipQuestionRes.CheckVipQsObj obj;
    public String msg;

    public static class CheckQuestionDesObj implements Serializable {
        public String title;
        public String id;
    }

    public static class CheckQuestionListObj1 implements Serializable {
        public ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> healthQuestionVosList;
    }

    public static class CheckQuestionListObj2 implements Serializable {
        public String answerType;
        public String answer;
        public String id;
        public String flag;
        public String questionName;
        public ArrayList<CheckVipQuestionRes.CheckQuestionListObj3> healthQuestionOptionVoList;
        public ArrayList<CheckVipQuestionRes.CheckQuestionListSex> sexList;
        /**
         * Children use the same question type, so the tree can nest to any depth and code that
         * walks it must recurse.
         */
        public ArrayList<CheckVipQuestionRes.CheckQuestionListObj2> healthChildQuestionVoList;
        public String isEdit;
    }

    public static class CheckQuestionListObj3 implements Serializable {
        public String isChecked;
        public String id;
        /**
         * Details hang off each option, adding a third level under module and question, and each
         * detail has its own answerType.
         */
        public ArrayList<CheckVipQuestionRes.CheckQuestionListObj4> healthOptionDetailVoList;
        public String optionName;
        public String isChildOption;
    }

    public static class CheckQuestionListObj4 implements Serializable {
        public String answerType;
        public String answer;
        public String id;
        public String flag;
        public String isChecked;
        public String isSpecial;
        public String optionDetailName;
        public String unitName;
        public String titleName;
    }

    public static class CheckQuestionListSex implements Serializable {
        public String isChecked;
        public String sexValue;
        public String sexName;
    }

    public static class CheckVipQsObj implements Serializable {
        public CheckVipQuestionRes.CheckQuestionDesObj healthQuestionnaire;
        public ArrayList<CheckVipQuestionRes.CheckQuestionListObj1> healthQuestionMoudleVoList;
    }
}
