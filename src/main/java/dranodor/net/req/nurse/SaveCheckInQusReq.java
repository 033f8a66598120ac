package dranodor.net.req.nurse;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/*
  10.保存护理指引签到问卷
 */

public class SaveCheckInQusReq extends MBaseReq {
    public String whereFrom; //值班安排 为 0  签到详情为 1
    public String loginUserId;//当前用户id
    public String examinationOrderId;//检查记录id
    /**
     * One AnswerObj per answered question, tied to it by qid; the list stays null until set.
     */
    public ArrayList<SaveCheckInQusReq.AnswerObj> answerList;
    public static class AnswerObj{
        public String qid;//问卷提问 id
        public String answer;//回答的内容 （多选 问题 传 optionId
    }
}
