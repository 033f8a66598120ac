/*
 * Request that submits a questionnaire's answers for a login user; answerList holds one AnswerObj
 * per question, each with the question id, answer and flag as strings.
 */
package modulebase.net.req.check;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class CheckIsVipReq extends MBaseReq {
    public String loginUserId;
    public String questionnaireId;
    public ArrayList<CheckIsVipReq.AnswerObj> answerList;

    public static class AnswerObj implements Serializable {
        public String questionId;
        public String answer;
        public String flag;
    }
}
