/*
 * Request carrying one classification detail id on top of what MBaseReq holds. toString prints
 * only that id, which stays null until it is set.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class ServiceCountReq extends MBaseReq {
    @Override
    public String toString() {
        return "ServiceCountReq{" +
                "classificationDetailId='" + classificationDetailId + '\'' +
                '}';
    }

    private String classificationDetailId;

    public String getClassificationDetailId() {
        return classificationDetailId;
    }

    public void setClassificationDetailId(String classificationDetailId) {
        this.classificationDetailId = classificationDetailId;
    }
}
