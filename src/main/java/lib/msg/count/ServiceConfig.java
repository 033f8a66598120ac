package lib.msg.count;

/**
 * 主页角标用的未读数：医生消息、订单消息、通知
 */
public class ServiceConfig {
    private int docMsgCount;
    private int orderMsgCount;
    private int noticeMsgCount;

    public int getDocMsgCount() {
        return docMsgCount;
    }

    public void setDocMsgCount(int docMsgCount) {
        this.docMsgCount = Math.max(0, docMsgCount);
    }

    public int getOrderMsgCount() {
        return orderMsgCount;
    }

    public void setOrderMsgCount(int orderMsgCount) {
        this.orderMsgCount = Math.max(0, orderMsgCount);
    }

    public int getNoticeMsgCount() {
        return noticeMsgCount;
    }

    public void setNoticeMsgCount(int noticeMsgCount) {
        this.noticeMsgCount = Math.max(0, noticeMsgCount);
    }
}
