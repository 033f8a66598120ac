/*
 * Holds a patient id behind a getter and setter. No constructor here sets service, so that field
 * keeps whatever the base class or the caller assigns.
 */
package mhos.net.req.disease_his;

import modulebase.net.req.MBaseReq;

/**
 * Describe:门诊病历列表；service 由调用方设置
 */
public class DiseaseHisReq extends MBaseReq {
    //就诊人id
    private String patId;

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getPatId() {
        return patId;
    }

    /**
     * Quotes both service and patId; a null value prints as the text null.
     */
    @Override
    public String toString() {
        return "DiseaseHisReq{" +
                "service='" + service + '\'' +
                ", patId='" + patId + '\'' +
                '}';
    }
}
