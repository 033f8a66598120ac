/*
 * Maps the JSON payload of one push onto public fields and turns it into a PushRoute.
 * getRefreshClass picks a private builder from type, and for consult pushes also from consultType.
 * Each builder names an activity class and queues events, each tied to a class through cls,
 * setClasses or setClsName. Several builders rewrite consultId and two can write to local storage,
 * so routing changes the object and a second call repeats those writes. isLoginOut is checked on
 * its own because getRefreshClass returns no route for USER_LOGOUT.
 */
package com.app.ui.getui;

import android.text.TextUtils;

import com.app.ui.activity.MainActivity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import brirolin.ui.activity.BriroLinDetailsActivity;
import brirolin.ui.activity.BriroLinDetailsPhoneActivity;
import brirolin.ui.activity.BriroLinDetailsVideoActivity;

import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.queue.HosQueuesActivity;
import mhos.ui.event.HosEvent;

import mmine.ui.activity.plus.MMInePlusDetailActivity;
import mmine.ui.event.StringEvent;

import modulebase.db.local.LocalDbManager;
import modulebase.ui.event.ConsultEvent;

import dranodor.chat.ChatLastDbHelper;
import dranodor.ui.activity.chat.ChatActivity;
import dranodor.ui.activity.helper.MDocMsgChatActivity;
import dranodor.ui.activity.nurse.PatMessageDetailsActivity;
import dranodor.ui.consult.ConsultTabPage;
import dranodor.ui.event.ChatEvent;
import dranodor.ui.event.MsgChatEvent;
import dranodor.ui.event.BackEvent;

import mvideo.ui.activity.video.T3RoomPortraitActivity;
import mvideo.ui.event.RoomEvent;

/**
 * ignoreUnknown lets a Jackson mapper skip payload keys that have no matching field instead of
 * failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushVo implements Serializable {
    public String alertTitle;    //推送标题
    public String alertBody;     //推送内容
    public String userId;        // 发送给哪个用户
    public String userType;      //发送给哪种类型的用户
    public String id;   //该消息的id
    /**
     * Selects the builder in getRefreshClass. It is compared case-sensitively against fixed
     * strings, and a null or unlisted value yields no route.
     */
    public String type; //推送类型
    /**
     * May be overwritten during routing: by messageId for PLATFORM_PUSH, by a class name for
     * CUSTOMER_REPLY, by the text QUEUE_NUM_REMIND for queue pushes, and by id when empty for
     * A2/A3.
     */
    public String consultId;/** 咨询id String */
    /**
     * Only VIDEO and TELEPHONE are tested. Any other value, including null, follows the image-text
     * or non-video path.
     */
    public String consultType;/** 咨询类别 String */
    public String followId;/** 聊天id String */
    /**
     * The receiver fills this with the id of the shown notification after parsing. Only the three
     * reply routes forward it as notifyId.
     */
    public int notifactionId;//传递的推送id
    /**
     * Read only by the PLATFORM_PUSH route, which copies it into consultId.
     */
    public String messageId;//推送消息id

    /**
     * Lists the fields up to followId; notifactionId and messageId are left out.
     */
    @Override
    public String toString() {
        return "PushVo{" +
                "alertTitle='" + alertTitle + '\'' +
                ", alertBody='" + alertBody + '\'' +
                ", userId='" + this.userId + '\'' +
                ", userType='" + this.userType + '\'' +
                ", id='" + this.id + '\'' +
                ", type='" + this.type + '\'' +
                ", consultId='" + this.consultId + '\'' +
                ", consultType='" + this.consultType + '\'' +
                ", followId='" + this.followId + '\'' +
                '}';
    }

    /**
     * 获取要刷新的类
     */
    public PushRoute getRefreshClass() {
        // Each test puts the literal first, so a null type falls through every branch to null. For
        // example, type CONSULT_CANCEL with consultType TELEPHONE is not VIDEO and gets
        // buildConsultCancelRoute.
        if ("CONSULT_REPLY".equals(type)) {//会诊信息
            if ("VIDEO".equals(consultType)) {//咨询视频
                return buildVideoConsultReplyRoute();
            } else if ("TELEPHONE".equals(consultType)) {//咨询电话
                return buildPhoneConsultReplyRoute();
            } else {//咨询图文
                return buildConsultReplyRoute();
            }
        } else if ("CONSULT_COMPLETE".equals(type)) {//会诊完成
            if ("VIDEO".equals(consultType)) {
                return buildVideoConsultCompleteRoute();
            }
            return buildConsultCompleteRoute();
        } else if ("CONSULT_CANCEL".equals(type)) {//取消会诊
            if ("VIDEO".equals(consultType)) {
                return buildVideoConsultCancelRoute();
            }
            return buildConsultCancelRoute();
        } else if ("CONSULT_AUTO_CANCEL".equals(type)) {//自动取消会诊
            if ("VIDEO".equals(consultType)) {
                return buildVideoConsultAutoCancelRoute();
            }
            return buildConsultAutoCancelRoute();
        } else if ("FOLLOW_MESSAGE".equals(type)) {//随访消息
            return buildFollowMessageRoute();
        } else if ("QUEUE_NUM_REMIND".equals(type)) {//您的等待人数已更新
            return buildQueueNumRemindRoute();
        } else if ("A2".equals(type) || "A3".equals(type)) {//加号
            return buildPlusDetailRoute();
        } else if ("CONSULT_VIDEO".equals(type)) {//视频连接
            return buildVideoRoomRoute();
        } else if ("CUSTOMER_REPLY".equals(type)) {//聊天会话
            return buildCustomerReplyRoute();
        } else if ("PLATFORM_PUSH".equals(type)) {//运营平台消息
            return buildPlatformPushRoute();
        }
        // Reached for USER_LOGOUT and any unlisted type. The receiver logs null as an undefined
        // push type and stops.
        return null;
    }

    private PushRoute buildPlatformPushRoute() {
        // Reuses consultId to carry messageId, so the consultId extra the receiver sets afterwards
        // holds the platform message id.
        consultId = messageId;
        PushRoute route = new PushRoute();
        route.activityClass = PatMessageDetailsActivity.class;
        BackEvent back = new BackEvent();
        // Only one event is queued here, and it carries no consult data.
        back.type = 6666;
        back.cls = PatMessageDetailsActivity.class;
        route.events.add(back);
        return route;
    }

    private PushRoute buildCustomerReplyRoute() {
        // Replaces consultId with the fully qualified name of the chat activity class, so any
        // consult id from the payload is discarded.
        consultId = MDocMsgChatActivity.class.getName();
        PushRoute route = new PushRoute();
        route.activityClass = MDocMsgChatActivity.class;
        MsgChatEvent background2 = new MsgChatEvent();
        background2.type = 1;
        background2.cls = MDocMsgChatActivity.class;
        route.events.add(background2);
        return route;
    }

    private PushRoute buildConsultReplyRoute() {
        //发送图文消息成功并刷新
        PushRoute route = new PushRoute();
        route.activityClass = BriroLinDetailsActivity.class;
        // Three ConsultEvents share consultId and consultType and are posted in list order: the
        // detail screen, then ConsultTabPage, then MainActivity. Only the first carries notifyId.
        ConsultEvent pram = new ConsultEvent();
        pram.type = 1;
        pram.consultId = consultId;
        pram.consultType = consultType;
        pram.notifyId = notifactionId;
        pram.cls = BriroLinDetailsActivity.class;
        route.events.add(pram);
        // The list and main-screen events use type 1 in this route and in the video and phone
        // reply routes alike.
        ConsultEvent pram1 = new ConsultEvent();
        pram1.type = 1;
        pram1.consultId = consultId;
        pram1.consultType = consultType;
        pram1.cls = ConsultTabPage.class;
        route.events.add(pram1);
        ConsultEvent pram2 = new ConsultEvent();
        pram2.type = 1;
        pram2.consultId = consultId;
        pram2.consultType = consultType;
        pram2.cls = MainActivity.class;
        route.events.add(pram2);
        return route;
    }

    private PushRoute buildVideoConsultReplyRoute() {
        //发送视频消息成功并刷新
        PushRoute route = new PushRoute();
        route.activityClass = BriroLinDetailsVideoActivity.class;
        ConsultEvent pram = new ConsultEvent();
        // Differs from the image-text reply only in the first event, which uses type 14 and
        // carries alertBody as msg. The two later events are identical.
        pram.type = 14;
        pram.consultId = consultId;
        pram.consultType = consultType;
        pram.notifyId = notifactionId;
        pram.cls = BriroLinDetailsVideoActivity.class;
        pram.msg = alertBody;
        route.events.add(pram);
        ConsultEvent pram1 = new ConsultEvent();
        pram1.type = 1;
        pram1.consultId = consultId;
        pram1.consultType = consultType;
        pram1.cls = ConsultTabPage.class;
        route.events.add(pram1);
        ConsultEvent pram2 = new ConsultEvent();
        pram2.type = 1;
        pram2.consultId = consultId;
        pram2.consultType = consultType;
        pram2.cls = MainActivity.class;
        route.events.add(pram2);
        return route;
    }

    private PushRoute buildPhoneConsultReplyRoute() {
        //发送电话消息成功并刷新
        PushRoute route = new PushRoute();
        // Same shape as the video reply, but the first event is tied to the phone detail activity.
        route.activityClass = BriroLinDetailsPhoneActivity.class;
        ConsultEvent pram = new ConsultEvent();
        pram.type = 14;
        pram.consultId = consultId;
        pram.consultType = consultType;
        pram.notifyId = notifactionId;
        pram.cls = BriroLinDetailsPhoneActivity.class;
        pram.msg = alertBody;
        route.events.add(pram);
        ConsultEvent pram1 = new ConsultEvent();
        pram1.type = 1;
        pram1.consultId = consultId;
        pram1.consultType = consultType;
        pram1.cls = ConsultTabPage.class;
        route.events.add(pram1);
        ConsultEvent pram2 = new ConsultEvent();
        pram2.type = 1;
        pram2.consultId = consultId;
        pram2.consultType = consultType;
        pram2.cls = MainActivity.class;
        route.events.add(pram2);
        return route;
    }

    /**
     * 会诊完成 并刷新
     */
    private PushRoute buildConsultCompleteRoute() {
        // Posts two events, to the detail screen and to ConsultTabPage, as the cancel and
        // auto-cancel routes also do. Unlike the reply routes, there is no MainActivity event and
        // no notifyId.
        PushRoute route = new PushRoute();
        route.activityClass = BriroLinDetailsActivity.class;
        ConsultEvent pram = new ConsultEvent();
        pram.type = 2;
        pram.consultId = consultId;
        pram.consultType = consultType;
        pram.cls = BriroLinDetailsActivity.class;
        route.events.add(pram);
        ConsultEvent pram1 = new ConsultEvent();
        pram1.type = 2;
        pram1.consultId = consultId;
        pram1.consultType = consultType;
        pram1.cls = ConsultTabPage.class;
        route.events.add(pram1);
        return route;
    }

    private PushRoute buildVideoConsultCompleteRoute() {
        //会诊完成 并刷新
        PushRoute route = new PushRoute();
        route.activityClass = BriroLinDetailsVideoActivity.class;
        ConsultEvent pram = new ConsultEvent();
        // Only the detail event uses a video-specific type. The ConsultTabPage event keeps type 2,
        // the same value the non-video complete route sends.
        pram.type = 13;
        pram.consultId = consultId;
        pram.consultType = consultType;
        pram.cls = BriroLinDetailsVideoActivity.class;
        route.events.add(pram);
        ConsultEvent pram1 = new ConsultEvent();
        pram1.type = 2;
        pram1.consultId = consultId;
        pram1.consultType = consultType;
        pram1.cls = ConsultTabPage.class;
        route.events.add(pram1);
        return route;
    }

    /**
     * 取消会诊 并刷新
     */
    private PushRoute buildConsultCancelRoute() {
        PushRoute route = new PushRoute();
        // The detail and list events both use type 9 here.
        route.activityClass = BriroLinDetailsActivity.class;
        ConsultEvent pram = new ConsultEvent();
        pram.type = 9;
        pram.consultId = consultId;
        pram.consultType = consultType;
        pram.cls = BriroLinDetailsActivity.class;
        route.events.add(pram);
        ConsultEvent pram1 = new ConsultEvent();
        pram1.type = 9;
        pram1.consultId = consultId;
        pram1.consultType = consultType;
        pram1.cls = ConsultTabPage.class;
        route.events.add(pram1);
        return route;
    }

    private PushRoute buildVideoConsultCancelRoute() {
        //取消会诊 并刷新
        PushRoute route = new PushRoute();
        route.activityClass = BriroLinDetailsVideoActivity.class;
        ConsultEvent pram = new ConsultEvent();
        // The video detail event uses 12, while the ConsultTabPage event keeps 9, matching the
        // non-video cancel route.
        pram.type = 12;
        pram.consultId = consultId;
        pram.consultType = consultType;
        pram.cls = BriroLinDetailsVideoActivity.class;
        route.events.add(pram);
        ConsultEvent pram1 = new ConsultEvent();
        pram1.type = 9;
        pram1.consultId = consultId;
        pram1.consultType = consultType;
        pram1.cls = ConsultTabPage.class;
        route.events.add(pram1);
        return route;
    }

    /**
     * 自动取消 并刷新
     */
    private PushRoute buildConsultAutoCancelRoute() {
        PushRoute route = new PushRoute();
        route.activityClass = BriroLinDetailsActivity.class;
        ConsultEvent pram = new ConsultEvent();
        // The detail and list events both use type 10 here.
        pram.type = 10;
        pram.consultId = consultId;
        pram.consultType = consultType;
        pram.cls = BriroLinDetailsActivity.class;
        route.events.add(pram);
        ConsultEvent pram1 = new ConsultEvent();
        pram1.type = 10;
        pram1.consultId = consultId;
        pram1.consultType = consultType;
        pram1.cls = ConsultTabPage.class;
        route.events.add(pram1);
        return route;
    }

    private PushRoute buildVideoConsultAutoCancelRoute() {
        //自动取消 并刷新
        PushRoute route = new PushRoute();
        route.activityClass = BriroLinDetailsVideoActivity.class;
        ConsultEvent pram = new ConsultEvent();
        // The video detail event uses 11, while the ConsultTabPage event keeps 10, matching the
        // non-video auto-cancel route.
        pram.type = 11;
        pram.consultId = consultId;
        pram.consultType = consultType;
        pram.cls = BriroLinDetailsVideoActivity.class;
        route.events.add(pram);
        ConsultEvent pram1 = new ConsultEvent();
        pram1.type = 10;
        pram1.consultId = consultId;
        pram1.consultType = consultType;
        pram1.cls = ConsultTabPage.class;
        route.events.add(pram1);
        return route;
    }


    /**
     * 随访消息
     */
    private PushRoute buildFollowMessageRoute() {
        PushRoute route = new PushRoute();
        route.activityClass = ChatActivity.class;
        // If followId equals the chat id ChatActivity holds in currentDocId, only an event for
        // that screen is queued. Otherwise no event is queued and local storage is updated
        // instead, so the route's event list stays empty.
        if (followId.equals(ChatActivity.currentDocId)) {
            ChatEvent back = new ChatEvent();
            back.type = 1;
            back.docId = followId;
            back.cls = ChatActivity.class;
            route.events.add(back);
        } else {
            // Passes 1 to the follow message count and stores alertBody as the last message for
            // this followId.
            LocalDbManager.updateFollowMsgCount(1);
            ChatLastDbHelper.updateLastMsg(followId, alertBody);
        }
        return route;
    }

    private PushRoute buildQueueNumRemindRoute() {
        PushRoute route = new PushRoute();
        route.activityClass = HospitaliPatQueryActivity.class;
        // The fixed marker replaces any payload consultId, so the receiver's consultId extra
        // carries QUEUE_NUM_REMIND. The event is tied to HosQueuesActivity rather than the route's
        // activity class.
        consultId = "QUEUE_NUM_REMIND";
        HosEvent background = new HosEvent();
        background.cls = HosQueuesActivity.class;
        background.type = 1;
        route.events.add(background);
        return route;
    }

    private PushRoute buildPlusDetailRoute() {
        // Runs before anything else, so every A2 or A3 push passes 1 to the plus message count.
        LocalDbManager.updatePlusMsgCount(1);//存储消息数量
        PushRoute route = new PushRoute();
        route.activityClass = MMInePlusDetailActivity.class;
        // Falls back to the message id when the payload has no consultId. For example, if
        // consultId is empty and id is set, event.id gets id.
        if (TextUtils.isEmpty(consultId))
            consultId = id;

        StringEvent event = new StringEvent();
        // The target is given as two simple class names rather than a Class object. The event also
        // carries type 2 and the resolved consultId as id.
        event.setClsName("MMInePlusDetailActivity", "MMinePlusActivity");
        event.type = 2;
        event.id = consultId;
        route.events.add(event);
        return route;
    }

    public boolean isLoginOut() {
        // Checked by the receiver before routing, since getRefreshClass returns null for this
        // type.
        return "USER_LOGOUT".equals(type);
    }

    /**
     * 视频界面
     */
    private PushRoute buildVideoRoomRoute() {
        PushRoute route = new PushRoute();
        route.activityClass = BriroLinDetailsVideoActivity.class;
        RoomEvent event = new RoomEvent();
        // The route opens the video detail activity, while its single RoomEvent is tied through
        // setClasses to T3RoomPortraitActivity and carries consultId.
        event.setClasses(new Class[]{T3RoomPortraitActivity.class});
        event.consultId = consultId;
        route.events.add(event);
        return route;
    }
}
