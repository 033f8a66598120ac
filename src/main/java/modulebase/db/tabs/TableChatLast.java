/*
 * Holds one chat-summary row: a doctor's identity and profile fields, the unread message count,
 * the latest message's text, sender type, type and creation time, and VIP and attention flags. It
 * is a plain mutable record, and every field is read and written only through its matching getter
 * and setter, with no checks.
 */
package modulebase.db.tabs;

import java.util.Date;

public class TableChatLast {
    public static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it can be null, unlike unReadCount, which starts at 0 under the no-argument
     * constructor.
     */
    private Long id;          //DB ID-AI
    private int unReadCount;    //未读消息数
    private String docId;      //医生ID
    private String docName;      //医生名字
    private String docHead;      //医生头像
    private String docDept;      //医生科室
    private boolean isVip;      //是否是VIP
    private String followDocpatId;    //对应跟随医生patId
    private String chatMsg;    //最后一条聊天内容
    private String chatMsgSenderType;    //最后一条聊天内容发送类型
    private String chatMsgType;      //最后一条聊天内容类型
    private Date chatMsgCreateTime;    //创建时间
    private boolean isAttention;      //关注

    /**
     * Takes every field in declaration order, from id through isAttention; many neighbouring
     * parameters are Strings, so swapping two compiles silently, and call sites must keep this
     * order.
     */
    public TableChatLast(Long id, int unReadCount, String docId, String docName,
            String docHead, String docDept, boolean isVip, String followDocpatId,
            String chatMsg, String chatMsgSenderType, String chatMsgType,
            Date chatMsgCreateTime, boolean isAttention) {
        this.id = id;
        this.unReadCount = unReadCount;
        this.docId = docId;
        this.docName = docName;
        this.docHead = docHead;
        this.docDept = docDept;
        this.isVip = isVip;
        this.followDocpatId = followDocpatId;
        this.chatMsg = chatMsg;
        this.chatMsgSenderType = chatMsgSenderType;
        this.chatMsgType = chatMsgType;
        this.chatMsgCreateTime = chatMsgCreateTime;
        this.isAttention = isAttention;
    }

    public String getChatMsg() {
        return this.chatMsg;
    }

    /**
     * Returns the stored Date object itself, not a copy, so a caller that mutates it changes this
     * record.
     */
    public Date getChatMsgCreateTime() {
        return this.chatMsgCreateTime;
    }

    public String getChatMsgSenderType() {
        return this.chatMsgSenderType;
    }

    public String getChatMsgType() {
        return this.chatMsgType;
    }

    public String getDocDept() {
        return this.docDept;
    }

    public String getDocHead() {
        return this.docHead;
    }

    public String getDocId() {
        return this.docId;
    }

    public String getDocName() {
        return this.docName;
    }

    public String getFollowDocpatId() {
        return this.followDocpatId;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Named getIsAttention rather than isAttention, pairing with setIsAttention; getIsVip follows
     * the same pattern.
     */
    public boolean getIsAttention() {
        return this.isAttention;
    }

    public boolean getIsVip() {
        return this.isVip;
    }

    public int getUnReadCount() {
        return this.unReadCount;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    /**
     * Stores the caller's Date reference directly, so later changes to that Date show through
     * getChatMsgCreateTime.
     */
    public void setChatMsgCreateTime(Date chatMsgCreateTime) {
        this.chatMsgCreateTime = chatMsgCreateTime;
    }

    public void setChatMsgSenderType(String chatMsgSenderType) {
        this.chatMsgSenderType = chatMsgSenderType;
    }

    public void setChatMsgType(String chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public void setDocDept(String docDept) {
        this.docDept = docDept;
    }

    public void setDocHead(String docHead) {
        this.docHead = docHead;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setFollowDocpatId(String followDocpatId) {
        this.followDocpatId = followDocpatId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * Accepts any int, including zero or negative values; nothing here clamps it.
     */
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Leaves every reference field null, unReadCount 0 and both flags false, so callers fill the
     * record through the setters.
     */
    public TableChatLast() {
    }
}
