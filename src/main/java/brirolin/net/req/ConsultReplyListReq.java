/*
 * Paged reply request body; the paging fields come from MBasePageReq, and the service is fixed
 * here.
 */
package brirolin.net.req;

import modulebase.net.req.MBasePageReq;

/**
 * 咨询的消息记录（分页）
 */
public class ConsultReplyListReq extends MBasePageReq {

    public ConsultReplyListReq() {
        service = "smarthos.consult.reply.page";
    }

    public String consultId;
    public boolean isLive;
}
