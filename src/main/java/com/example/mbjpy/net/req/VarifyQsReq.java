/*
 * Questionnaire answers for one drug. Each AnswerObj pairs a question id with its chosen answers.
 */
package com.example.mbjpy.net.req;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 保存问诊信息
 */
public class VarifyQsReq extends MBaseReq {
    public String loginUserId;
    public String drugsId;
    //问卷答案	[{"qaId":"","answerList":["",""]}]
    public ArrayList<AnswerObj> answerList;

    /**
     * Also reused as the saved-answer type in GetDrugsRes.DrugsObj and SaveInfosReq.
     */
    public static class AnswerObj implements Serializable {
        public String qaId;
        public ArrayList<String> answerList;
    }
}
