package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 发送咨询消息：replyContentType 为 TEXT 文字、PIC 图片、AUDIO 语音
 */
public class ConsultSendReq extends MBaseReq {

    public ConsultSendReq() {
        service = "smarthos.consult.reply.send";
    }

    public String consultId;
    public String consultType;
    public String replyContent;
    //客户端消息标识，用来对上发送中的消息
    public String clientStr;
    //TEXT PIC AUDIO
    public String replyContentType;
}
