/*
 * Queries messages for a user: loginUserId and userType identify the reader, pageNum pages the
 * list, and the optional id and msgType narrow it per the notes beside them.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class PatMessageReq extends MBaseReq {
    private String loginUserId;
    private String userType;
    /**
     * The page number is kept as a String, so callers pass text such as "1" rather than an int.
     */
    private String pageNum;

//    记录ID:没有记录查询所有消息或者详情点击填写id 查询记录的消息

    private String id;

//    msgType)可选参数  消息类型  1代表医院消息 2 服务消息

    private String msgType;

    /**
     * Prints all five of its own fields for logging, none of the inherited ones.
     */
    @Override
    public String toString() {
        return "PatMessageReq{" +
                "loginUserId='" + loginUserId + '\'' +
                ", userType='" + userType + '\'' +
                ", pageNum='" + pageNum + '\'' +
                ", id='" + id + '\'' +
                ", msgType='" + msgType + '\'' +
                '}';
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
