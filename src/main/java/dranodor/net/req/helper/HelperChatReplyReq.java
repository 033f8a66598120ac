/*
 * Request for one customer-service message sent by the patient; the constructor fixes the service
 * name, and the consulter fields identify who is writing.
 */
package dranodor.net.req.helper;

import modulebase.net.req.MBaseReq;

/**
 * 在线客服：患者发送消息
 */
public class HelperChatReplyReq extends MBaseReq {
    public HelperChatReplyReq() {
        service = "smarthos.consult.coustomer.pat.reply";
    }

    public String consultId;
    public String consulterName;
    public String consulterMobile;
    public String consulterIdcard;
    public String replyContent;
    /*TEXT PIC*/
    public String replyContentType;
}
