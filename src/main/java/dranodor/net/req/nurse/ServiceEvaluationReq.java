/*
 * Request for one page of results for a classification detail id. Both fields are public, so they
 * can be set directly or through the setters.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class ServiceEvaluationReq extends MBaseReq {
    @Override
    public String toString() {
        return "ServiceEvaluationReq{" +
                "classificationDetailId='" + classificationDetailId + '\'' +
                ", pageNum=" + pageNum +
                '}';
    }

    public String classificationDetailId;
    /**
     * Starts at 0 because the int field has no initializer. The class does not check for zero or
     * negative pages.
     */
    public int pageNum;

    public String getClassificationDetailId() {
        return classificationDetailId;
    }

    public void setClassificationDetailId(String classificationDetailId) {
        this.classificationDetailId = classificationDetailId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
