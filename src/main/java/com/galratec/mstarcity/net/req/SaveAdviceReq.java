/*
 * Request bean extending MBaseReq with string type and content fields and a feedbackPicList of
 * strings, none defaulted.
 */
package com.galratec.mstarcity.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class SaveAdviceReq extends MBaseReq {
    public String loginUserId;
    public String questionType;
    public String businessType;
    public String feedbackContent;
    public ArrayList<String> feedbackPicList;

}
