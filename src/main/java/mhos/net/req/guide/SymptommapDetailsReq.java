/*
 * Requests the accompanying symptoms of one symptom id within one body part.
 */
package mhos.net.req.guide;

import modulebase.net.req.MBaseReq;

/**
 * 伴随症状
 */
public class SymptommapDetailsReq extends MBaseReq {

    public SymptommapDetailsReq() {
        service = "smarthos.guide.symptom.details";
    }
    //症状id
    public String symId;
    //部位id
    public String partId;
}
