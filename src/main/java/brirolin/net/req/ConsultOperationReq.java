/*
 * Operation request body; the constructor fixes the service name, and callers fill in the other
 * fields.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 咨询操作：结束、取消、点赞等（operation 为操作码）
 */
public class ConsultOperationReq extends MBaseReq {

    public ConsultOperationReq() {
        service = "smarthos.consult.operation";
    }

    public String consultId;
    public int operation;
    public String content;
    public String extra;
}
