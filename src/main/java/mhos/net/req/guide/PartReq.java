/*
 * Requests the body-part list for guided triage; sex is passed in two fields, partSex and sex.
 */
package mhos.net.req.guide;

import modulebase.net.req.MBaseReq;

/**
 * 导诊部位
 */
public class PartReq extends MBaseReq {

    public PartReq() {
        service = "smarthos.guide.part.list";
    }
    //M / F
    public String partSex;
    //性别
    public String sex;
}
