/*
 * Request bean extending MBaseReq with string ids, a string signOnSwitch and two string id lists,
 * all null until set.
 */
package com.galratec.mstarcity.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class AnswerQuesReq extends MBaseReq {
    public String loginUserId;
    public String tempId;
    public String questionId;
    public String exchangeId;
    public String specialId;

    public ArrayList<String> answerIdList;
    public ArrayList<String> idList;

    public String signOnSwitch;
}
