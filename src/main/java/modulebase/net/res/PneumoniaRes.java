/*
 * Standalone result, not an MBaseResult, for a titled questionnaire: code, msg and obj, where obj
 * holds a title and an ordered list of questions. Each question has a title, an answer type, the
 * offered answers in answerList, and a current answer. code is a plain int that defaults to 0,
 * unlike the -1 in MBaseResult.
 */
package modulebase.net.res;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class PneumoniaRes implements Serializable {
    private int code;
    private PneumoniaRes.PneumoniaObj obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public PneumoniaRes.PneumoniaObj getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    public static class PneumoniaObj implements Serializable {
        private String title;
        private ArrayList<PneumoniaRes.PneumoniaQuestion> questions;

        public String getTitle() {
            return title;
        }

        public ArrayList<PneumoniaRes.PneumoniaQuestion> getQuestions() {
            return questions;
        }
    }

    public static class PneumoniaQuestion implements Serializable {
        private String answer;
        private String answerType;
        private String title;
        private ArrayList<String> answerList;

        public String getAnswer() {
            return answer;
        }

        /**
         * answer is the only field with a setter, so a caller can store the chosen answer back on
         * the question object.
         */
        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswerType() {
            return answerType;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<String> getAnswerList() {
            return answerList;
        }
    }
}
