package modulebase.db.msg;

/**
 * 本机记着的未读数：医生消息、加号、图文咨询
 */
public class NewMsgBean {
    private String msgId;
    private Long id;
    private int noRaedChat;
    private int noReadPlusSize;
    private int noReadPicsSize;
    private int picIssueSize;
    private int picReplySize;
    private boolean isOpenPic;

    public NewMsgBean(String msgId, Long id, int noRaedChat, int noReadPlusSize, int noReadPicsSize,
                      int picIssueSize, int picReplySize, boolean isOpenPic) {
        this.msgId = msgId;
        this.id = id;
        this.noRaedChat = noRaedChat;
        this.noReadPlusSize = noReadPlusSize;
        this.noReadPicsSize = noReadPicsSize;
        this.picIssueSize = picIssueSize;
        this.picReplySize = picReplySize;
        this.isOpenPic = isOpenPic;
    }

    public NewMsgBean() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNoRaedChat() {
        return noRaedChat;
    }

    public void setNoRaedChat(int noRaedChat) {
        this.noRaedChat = noRaedChat;
    }

    public int getNoReadPlusSize() {
        return noReadPlusSize;
    }

    public void setNoReadPlusSize(int noReadPlusSize) {
        this.noReadPlusSize = noReadPlusSize;
    }

    public int getNoReadPicsSize() {
        return noReadPicsSize;
    }

    public void setNoReadPicsSize(int noReadPicsSize) {
        this.noReadPicsSize = noReadPicsSize;
    }

    public int getPicIssueSize() {
        return picIssueSize;
    }

    public void setPicIssueSize(int picIssueSize) {
        this.picIssueSize = picIssueSize;
    }

    public int getPicReplySize() {
        return picReplySize;
    }

    public void setPicReplySize(int picReplySize) {
        this.picReplySize = picReplySize;
    }

    public boolean getIsOpenPic() {
        return isOpenPic;
    }

    public void setIsOpenPic(boolean isOpenPic) {
        this.isOpenPic = isOpenPic;
    }
}
