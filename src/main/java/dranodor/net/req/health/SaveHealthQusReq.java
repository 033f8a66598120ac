/*
 * Extends MBaseReq with questionnaire, section and source ids plus a list of answers.
 */
package dranodor.net.req.health;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class SaveHealthQusReq extends MBaseReq {
    public String loginUserId;
    public String quesId;
    public String sectionId;
    public String whereFrom;
    public ArrayList<SaveHealthAnswerObj> answerList;

    /**
     * One answer, pairing a question id with its value; both are strings.
     */
    public static class SaveHealthAnswerObj {
        public String questionId;
        public String questionValue;
    }
}
