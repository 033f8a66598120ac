/*
 * Carries an evaluation of an order detail: the detail id, a record id, free-text content, a star
 * rating held as a String and a list of tag strings.
 */
package dranodor.net.req.nurse;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class OrderEvaluateReq extends MBaseReq {
    private String orderDetailId;
    private String id;
    private String content;
    private String star;

    /**
     * The setter stores the caller's list itself, so later changes to that list show up in this
     * request.
     */
    private ArrayList<String> evaluateTagList;

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStar() {
        return star;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public ArrayList<String> getEvaluateTagList() {
        return evaluateTagList;
    }

    public void setEvaluateTagList(ArrayList<String> evaluateTagList) {
        this.evaluateTagList = evaluateTagList;
    }

    @Override
    public String toString() {
        // The tag list prints through ArrayList.toString, for example [punctual, kind], and a null
        // list prints as null.
        return "OrderEvaluateReq{" +
                "orderDetailId='" + orderDetailId + '\'' +
                ", id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", star='" + star + '\'' +
                ", evaluateTagList=" + evaluateTagList +
                '}';
    }

}
