/*
 * Asks for recommended departments for one symptom id plus a list of accompanying-symptom ids.
 */
package mhos.net.req.guide;

import modulebase.net.req.MBaseReq;

/**
 * 推荐科室
 */
public class DeptsReq extends MBaseReq {

    public DeptsReq() {
        service = "smarthos.guide.symptom.dept";
    }
    //伴随症状ids
    public java.util.List<String> detailId;
    //症状id
    public String symId;
}
