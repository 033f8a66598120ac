/*
 * Requests the symptoms of one body part, narrowed by the patient's age and gender.
 */
package mhos.net.req.guide;

import modulebase.net.req.MBaseReq;

/**
 * 部位症状
 */
public class SymptomReq extends MBaseReq {

    public SymptomReq() {
        service = "smarthos.guide.symptom.list";
    }
    //部位id
    public String partId;
    //年龄
    public String age;
    //M / F
    public String gender;
}
