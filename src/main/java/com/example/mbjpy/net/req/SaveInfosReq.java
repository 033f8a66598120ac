package com.example.mbjpy.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 保存健康资料
 */
public class SaveInfosReq extends MBaseReq {
    //用户id
    public String loginUserId;
    //就诊人id
    public String userCommonPatId;
    //药品id
    public String drugsId;
    //医院id
    public String drugHosId;
    //健康资料	检测指标1的值,检测指标2的值,...
    public ArrayList<String> healthInfo;
    //既往诊断	检测指标1的值,检测指标2的值,...
    public ArrayList<String> diagnosedDisease;

    //检验报告	URL
    public ArrayList<String> prescriptionImages;
    //用药数量
    public String drugsAmount;

    /**
     * Questionnaire answers reuse VarifyQsReq.AnswerObj, each holding a qaId and its list of
     * chosen answers.
     */
    public ArrayList<VarifyQsReq.AnswerObj> answerList;
}
