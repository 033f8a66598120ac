/*
 * Request body for submitting a complaint or suggestion; toString renders the inherited service
 * name and every field declared here on one line.
 */
package dranodor.net.req.advice;

import modulebase.net.req.MBaseReq;

/**
 * 投诉建议提交（也用作挂号须知的请求体）
 */
public class SubmitAdviceReq extends MBaseReq {
    public String phone;
    public String loginUserId;
    /*ANDROID*/
    public String clientType;
    /*PAT*/
    public String userType;
    public String content;
    /*建议类型 id*/
    public String type;

    /**
     * The output order differs from the declaration order: type is printed before content.
     */
    @Override
    public String toString() {
        return "SubmitAdviceReq{service=" + service + ", phone=" + phone + ", loginUserId=" + loginUserId
                + ", clientType=" + clientType + ", userType=" + userType + ", type=" + type
                + ", content=" + content + "}";
    }
}
