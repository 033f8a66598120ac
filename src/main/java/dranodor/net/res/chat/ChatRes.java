/*
 * Result holding one page of follow messages, the details of both parties and the paging info.
 */
package dranodor.net.res.chat;

import java.util.List;

import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResult;

/**
 * 关注医生的聊天记录：消息列表和双方信息
 */
public class ChatRes extends MBaseResult {
    public List<FollowMessage> list;
    public ChatOtherRes obj;
    public MBasePage page;
}
