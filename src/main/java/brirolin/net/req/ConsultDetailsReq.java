/*
 * Details request body; the constructor fixes the service, and callers set consultId and isLive.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 咨询详情
 */
public class ConsultDetailsReq extends MBaseReq {

    public ConsultDetailsReq() {
        service = "smarthos.consult.info.detail";
    }

    public String consultId;
    //医生端/直播
    public boolean isLive;
}
