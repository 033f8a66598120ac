/*
 * Converts between a stored chat-list row and the follow-message network object, in both
 * directions. fillEntity writes the message's unread count, doctor, follow relationship and
 * latest-message fields into an entity the caller supplies. fromEntity builds a fresh network
 * object from the stored columns, creating new nested doctor, follow and message objects.
 */
package dranodor.follow;

import modulebase.db.tabs.TableChatLast;
import modulebase.net.res.doc.DocRes;

import dranodor.net.res.chat.FollowMessage;
import dranodor.net.res.chat.FollowMessageVo;
import dranodor.net.res.docs.FollowDocpat;

/**
 * Copies chat-list fields between the FollowMessageVo network shape and the TableChatLast entity. Only
 * the fields listed here survive a round trip.
 */
public class FollowMessageMapper {

    /**
     * Mutates the passed entity and returns that same instance. Only userDoc is null-checked:
     * followDocpat and followMessage are dereferenced directly, so both must be present in
     * messageVo.
     */
    public static TableChatLast fillEntity(TableChatLast chatLast,FollowMessageVo messageVo){

        chatLast.setUnReadCount(messageVo.unReadCount);
        DocRes doctor = messageVo.userDoc;
        // When userDoc is null, the four doctor columns keep whatever the entity already held
        // rather than being cleared.
        if (doctor != null) {
            chatLast.setDocId(doctor.id);
            chatLast.setDocName(doctor.docName);
            chatLast.setDocHead(doctor.docAvatar);
            chatLast.setDocDept(doctor.deptName);
        }

        FollowDocpat followDocpat = messageVo.followDocpat;
        chatLast.setIsVip(followDocpat.getVipStatus());
        chatLast.setFollowDocpatId(followDocpat.id);

        FollowMessage followMessage = messageVo.followMessage;
        chatLast.setChatMsg(followMessage.msgContent);
        chatLast.setChatMsgType(followMessage.msgType);
        chatLast.setChatMsgCreateTime(followMessage.createTime);

        return chatLast;
    }

    /**
     * Always creates non-null userDoc, followDocpat and followMessage, even when the stored
     * columns are empty. Its output can therefore be passed back to fillEntity.
     */
    public static FollowMessageVo fromEntity(TableChatLast chatLast){
        FollowMessageVo followMessageVo = new FollowMessageVo();
        followMessageVo.unReadCount = chatLast.getUnReadCount();
        DocRes doctor = new DocRes();
        doctor.id = chatLast.getDocId();
        doctor.docName = chatLast.getDocName();
        doctor.docAvatar = chatLast.getDocHead();
        doctor.deptName = chatLast.getDocDept();
        followMessageVo.userDoc = doctor;
        //关注病人的信息
        FollowDocpat followDocpat = new FollowDocpat();
        followDocpat.vipStatus = chatLast.getIsVip();
        followDocpat.id = chatLast.getFollowDocpatId();
        followMessageVo.followDocpat = followDocpat;
        //关注消息的对象
        FollowMessage followMessage = new FollowMessage();
        followMessage.msgContent = chatLast.getChatMsg();
        followMessage.msgType = chatLast.getChatMsgType();
        followMessage.createTime = chatLast.getChatMsgCreateTime();
        followMessageVo.followMessage = followMessage;


        return followMessageVo;
    }
}
