/*
 * Request body shared by two calls, order evaluation and refund application; each caller fills
 * only the fields its call needs, and unset fields keep Java's default of null.
 */
package com.elvitec.pat.msupportworker.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 订单评价（evaluate.save）与申请退款（refund.apply）共用的请求体
 */
public class SaveEvaluationReq extends MBaseReq {
    public String orderId;
    public String reason;//退款原因
    public ArrayList<String> evaluateTagList;//评价标签id
    /**
     * content and star are private with setters only, unlike the public fields above, so code
     * outside the class can write them but only toString reads them here.
     */
    private String content;//评价内容
    private String star;//评分

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * Lists every field in one line; a field that was never set appears as the word null.
     */
    @Override
    public String toString() {
        return "SaveEvaluationReq{" +
                "orderId='" + orderId + '\'' +
                ", reason='" + reason + '\'' +
                ", evaluateTagList=" + evaluateTagList +
                ", content='" + content + '\'' +
                ", star='" + star + '\'' +
                '}';
    }
}
