package modulebase.data;

/**
 * 首页返回的未读消息数（医生消息、图文咨询、门诊消息）
 */
public class MsgNew {
    public String countUnReadMessage;//医生消息未读数
    public String noReadCConsultMessage;//咨询未读数
    public String noReadOutpatientMessage;//门诊消息未读数
}
