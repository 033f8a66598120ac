/*
 * Carries one push message as a serializable value object with public fields; the Jackson
 * annotation makes reading skip unknown JSON properties. getRefreshClass reads type, and for the
 * four CONSULT_* kinds also consultType, to pick one private builder. Each builder returns a
 * PushRoute with a targetClass and an events collection whose entries each name a class. Several
 * builders also overwrite consultId or call ServiceInitializer and ModuleInitializer, so calling
 * getRefreshClass again repeats those calls, and consultId should be read after it. isLoginOut
 * checks for a logout message separately.
 */
package com.brivinia.fenhuangpat.ui.getui;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.brivinia.fenhuangpat.ui.activity.MainActivity;

import java.io.Serializable;

import mhos.ui.event.QueueEvent;

import brirolin.ui.activity.BriroLinDetailsActivity;
import brirolin.ui.activity.BriroLinDetailsPhoneActivity;
import brirolin.ui.activity.BriroLinDetailsVideoActivity;

import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.queue.HosQueuesActivity;

import mmine.ui.activity.plus.MMInePlusDetailActivity;

import modulebase.ui.event.MBaseEvent;
import modulebase.ui.event.PushConsultEvent;

import dranodor.ui.activity.chat.ChatActivity;
import dranodor.ui.activity.fat.FatDeActivity;
import dranodor.ui.activity.helper.MDocMsgChatActivity;
import dranodor.ui.activity.helper.MDocMsgChatActivityStar;
import dranodor.ui.activity.nurse.PatMessageDetailsActivity;

import mvideo.ui.activity.video.T3RoomPortraitActivity;

import mmine.ui.event.StringEvent;

import lib.msg.count.ServiceInitializer;

import platform.init.ModuleInitializer;
import dranodor.ui.event.ChatEvent;
import dranodor.ui.event.ChatEvent;
import modulebase.ui.event.BackEvent;
import dranodor.ui.consult.ConsultTabPage;

import mvideo.ui.event.RoomEvent;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushVo implements Serializable {
    public String alertTitle;
    public String alertBody;
    public String userId;
    public String userType;
    public String id;
    /**
     * Matched against fixed strings in getRefreshClass, such as CONSULT_REPLY or FOLLOW_MESSAGE;
     * isLoginOut checks for USER_LOGOUT.
     */
    public String type;
    /**
     * Copied into consult and room events; some builders replace it with id, messageId, a class
     * name or the fixed text QUEUE_NUM_REMIND.
     */
    public String consultId;
    /**
     * For CONSULT_* types, VIDEO and TELEPHONE select their own builders, and any other value,
     * null included, gets the generic one.
     */
    public String consultType;
    /**
     * Compared with ChatActivity.currentDocId in the FOLLOW_MESSAGE route.
     */
    public String followId;
    /**
     * Copied only into the first event of the three reply routes.
     */
    public int notifactionId;
    public String messageId;


    /**
     * Handles types A3 and A2. It calls markPlusMessage(1) first, then sends consultId as the
     * message of a type-2 StringEvent that names both plus screens.
     */
    private PushRoute buildPlusDetailRoute() {
        ServiceInitializer.markPlusMessage(1);
        PushRoute r=new PushRoute();
        r.targetClass=MMInePlusDetailActivity.class;
        // A null or empty consultId is replaced by id, so the event carries id instead.
        if(TextUtils.isEmpty(consultId)){
            consultId=id;
        }

        StringEvent route = new StringEvent();
        route.setClsName("MMInePlusDetailActivity", "MMinePlusActivity");
        route.type = 2;
        route.message = consultId;
        r.events.add(route);

        return r;
    }

    /**
     * When followId matches the open chat's currentDocId, the route gets a type-1 ChatEvent for
     * ChatActivity and returns before any marking. Otherwise the route has no events, and
     * markFollowMessage and onFollowMessage run with followId and alertBody.
     */
    private PushRoute buildFollowMessageRoute() {
        PushRoute r=new PushRoute();
        //消息提醒
        r.targetClass= ChatActivity.class;
        // equals is called on followId, so a FOLLOW_MESSAGE push needs a non-null followId.
        if(followId.equals(ChatActivity.currentDocId)){
            ChatEvent route3 = new ChatEvent();
            route3.type= 1;
            route3.docId= followId;
            route3.cls=ChatActivity.class;
            r.events.add(route3);
            return r;
        }

        ServiceInitializer.markFollowMessage(1);
        ModuleInitializer.onFollowMessage(followId, alertBody);

        return r;
    }


    /**
     * Adds two type-9 PushConsultEvents with the same consultId and consultType: first for
     * BriroLinDetailsActivity, then for ConsultTabPage.
     */
    private PushRoute buildConsultCancelRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsActivity.class;
        PushConsultEvent route3 = new PushConsultEvent();
        route3.type=9;
        route3.consultId=consultId;
        route3.consultType = consultType;
        route3.cls=BriroLinDetailsActivity.class;
        r.events.add(route3);
        PushConsultEvent route=new PushConsultEvent();
        route.type=9;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=ConsultTabPage.class;
        r.events.add(route);
        return r;
    }


    /**
     * Same two-event shape as the cancel route, but both events use type 10.
     */
    private PushRoute buildConsultAutoCancelRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsActivity.class;
        PushConsultEvent route3 = new PushConsultEvent();
        route3.type=10;
        route3.consultId=consultId;
        route3.consultType = consultType;
        route3.cls=BriroLinDetailsActivity.class;
        r.events.add(route3);
        PushConsultEvent route=new PushConsultEvent();
        route.type=10;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=ConsultTabPage.class;
        r.events.add(route);
        return r;
    }


    /**
     * Same two-event shape with type 2. Reassigning route to a new object after each add leaves
     * the earlier event in the collection unchanged.
     */
    private PushRoute buildConsultCompleteRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsActivity.class;
        PushConsultEvent route = new PushConsultEvent();
        route.type=2;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=BriroLinDetailsActivity.class;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=2;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=ConsultTabPage.class;
        r.events.add(route);
        return r;
    }


    /**
     * The first event is type 14 for BriroLinDetailsPhoneActivity and also carries notifactionId
     * and alertBody as msg. It is followed by type-1 events for ConsultTabPage and MainActivity.
     */
    private PushRoute buildTelephoneReplyRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsPhoneActivity.class;
        PushConsultEvent route = new PushConsultEvent();
        route.type=14;
        route.consultId=consultId;
        route.consultType = consultType;
        route.notifactionId=notifactionId;
        route.cls=BriroLinDetailsPhoneActivity.class;
        route.msg=alertBody;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=1;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=ConsultTabPage.class;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=1;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=MainActivity.class;
        r.events.add(route);
        return r;
    }


    /**
     * Three type-1 events go to the details page, ConsultTabPage and MainActivity, in that order;
     * only the details event carries notifactionId.
     */
    private PushRoute buildConsultReplyRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsActivity.class;
        PushConsultEvent route = new PushConsultEvent();
        route.type=1;
        route.consultId=consultId;
        route.consultType = consultType;
        route.notifactionId=notifactionId;
        route.cls=BriroLinDetailsActivity.class;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=1;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=ConsultTabPage.class;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=1;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=MainActivity.class;
        r.events.add(route);
        return r;
    }

    /**
     * The video details event uses type 12, while the ConsultTabPage event uses 9, the same value
     * the plain cancel route sends there.
     */
    private PushRoute buildVideoCancelRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsVideoActivity.class;
        PushConsultEvent route = new PushConsultEvent();
        route.type=12;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=BriroLinDetailsVideoActivity.class;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=9;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=ConsultTabPage.class;
        r.events.add(route);
        return r;
    }

    /**
     * Type 13 goes to the video details page; ConsultTabPage gets type 2, matching the plain
     * complete route.
     */
    private PushRoute buildVideoCompleteRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsVideoActivity.class;
        PushConsultEvent route = new PushConsultEvent();
        route.type=13;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=BriroLinDetailsVideoActivity.class;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=2;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=ConsultTabPage.class;
        r.events.add(route);
        return r;
    }


    /**
     * Mirrors the telephone reply route, with BriroLinDetailsVideoActivity as both target and
     * first event class.
     */
    private PushRoute buildVideoReplyRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsVideoActivity.class;
        PushConsultEvent route = new PushConsultEvent();
        route.type=14;
        route.consultId=consultId;
        route.consultType = consultType;
        route.notifactionId=notifactionId;
        route.cls=BriroLinDetailsVideoActivity.class;
        route.msg=alertBody;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=1;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=ConsultTabPage.class;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=1;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=MainActivity.class;
        r.events.add(route);
        return r;
    }


    /**
     * Type 11 goes to the video details page; ConsultTabPage gets type 10, matching the plain
     * auto-cancel route.
     */
    private PushRoute buildVideoAutoCancelRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsVideoActivity.class;
        PushConsultEvent route = new PushConsultEvent();
        route.type=11;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=BriroLinDetailsVideoActivity.class;
        r.events.add(route);
        route=new PushConsultEvent();
        route.type=10;
        route.consultId=consultId;
        route.consultType = consultType;
        route.cls=ConsultTabPage.class;
        r.events.add(route);
        return r;
    }

    /**
     * 减重运动之旅消息推送
     */
    private PushRoute buildWeightFatLossRoute() {
        // messageId replaces consultId before the route is built. The route targets FatDeActivity
        // and carries one BackEvent of type 6666 aimed at it.
        consultId=messageId;
        PushRoute r=new PushRoute();
        r.targetClass=FatDeActivity.class;
        BackEvent route = new BackEvent();
        route.type = 6666;
        route.cls = FatDeActivity.class;
        r.events.add(route);
        return r;
    }
    /**
     * 客服回复
     */
    private PushRoute buildCustomerReplyRoute() {
        // consultId becomes MDocMsgChatActivity's class name rather than an id from the push.
        consultId=MDocMsgChatActivity.class.getName();
        PushRoute r=new PushRoute();
        r.targetClass= MDocMsgChatActivity.class;
        ChatEvent route = new ChatEvent();
        route.type = 1;
        route.cls = MDocMsgChatActivity.class;

        // A second type-1 event addresses MDocMsgChatActivityStar, so both chat classes are named
        // in the route.
        ChatEvent route2 = new ChatEvent();
        route2.type = 1;
        route2.cls = MDocMsgChatActivityStar.class;

        r.events.add(route);
        r.events.add(route2);
        return r;
    }


    /**
     * Same shape as the weight-loss route: messageId becomes consultId, and
     * PatMessageDetailsActivity is the target.
     */
    private PushRoute buildPlatformPushRoute() {
        consultId=messageId;
        PushRoute r=new PushRoute();
        r.targetClass=PatMessageDetailsActivity.class;
        BackEvent route = new BackEvent();
        route.type = 6666;
        route.cls = PatMessageDetailsActivity.class;
        r.events.add(route);
        return r;
    }

    /**
     * Targets HospitaliPatQueryActivity but addresses its QueueEvent to HosQueuesActivity, and it
     * sets consultId to a fixed text.
     */
    private PushRoute buildQueueNumRemindRoute() {
        PushRoute r=new PushRoute();
        r.targetClass=HospitaliPatQueryActivity.class;
        consultId="QUEUE_NUM_REMIND";
        MBaseEvent route = new QueueEvent();
        route.cls= HosQueuesActivity.class;
        r.events.add(route);
        return r;
    }


    /**
     * Targets BriroLinDetailsVideoActivity, while the RoomEvent names T3RoomPortraitActivity and
     * carries consultId.
     */
    private PushRoute buildConsultVideoRoute() {
        PushRoute r=new PushRoute();
        r.targetClass= BriroLinDetailsVideoActivity.class;
        RoomEvent route = new RoomEvent();
        route.setClsName(T3RoomPortraitActivity.class);
        route.consultId=consultId;
        r.events.add(route);
        return r;
    }


    /**
     * 跳转顺序
     */
    public PushRoute getRefreshClass() {
        // Tests type against each constant in turn, with the constant as receiver, so a null type
        // falls through safely. For example, CONSULT_CANCEL with consultType VIDEO yields a
        // type-12 event and a type-9 event.
        if("CONSULT_REPLY".equals(type)){

            //网络视频
            if("VIDEO".equals(consultType)){
                return buildVideoReplyRoute();
            } else if("TELEPHONE".equals(consultType)){
                return buildTelephoneReplyRoute();
            }

            // Reached for any consultType other than VIDEO or TELEPHONE, including null.
            return buildConsultReplyRoute();
        } else if("CONSULT_COMPLETE".equals(type)){

            if("VIDEO".equals(consultType)){
                return buildVideoCompleteRoute();
            }

            //关闭问诊
            return buildConsultCompleteRoute();
        } else if("CONSULT_CANCEL".equals(type)){

            if("VIDEO".equals(consultType)){
                return buildVideoCancelRoute();
            }

            //取消问诊
            return buildConsultCancelRoute();
        } else if("CONSULT_AUTO_CANCEL".equals(type)){

            if("VIDEO".equals(consultType)){
                return buildVideoAutoCancelRoute();
            }

            return buildConsultAutoCancelRoute();
        }else if("FOLLOW_MESSAGE".equals(type)){

            //跟进消息
            return buildFollowMessageRoute();
        }else if("QUEUE_NUM_REMIND".equals(type)) {

            //排队提醒
            return buildQueueNumRemindRoute();
        } else if("A3".equals(type)||"A2".equals(type)) {

            // A3 and A2 share one route; CUSTOMER_REPLY and XC_CUSTOMER_REPLY below also share
            // one.
            return buildPlusDetailRoute();
        } else if("CONSULT_VIDEO".equals(type)){

            //视频通话
           return buildConsultVideoRoute();
        }else if("CUSTOMER_REPLY".equals(type)){

            //客服回复、
            return buildCustomerReplyRoute();
        }else if("XC_CUSTOMER_REPLY".equals(type)){

            //客服回复、
            return buildCustomerReplyRoute();
        }else if("PLATFORM_PUSH".equals(type)){

            //平台推送
            return buildPlatformPushRoute();
        }else if("WEIGHTFAT_LOSS_ACTIVITY_MESSAGE_PUSH".equals(type)){
            return buildWeightFatLossRoute();
        }

        // Any other type, USER_LOGOUT and null included, yields null, so callers must handle a
        // missing route.
        return null;
    }

    /**
     * A null type gives false, because the constant is the receiver of equals.
     */
    public boolean isLoginOut(){
        return "USER_LOGOUT".equals(type);
    }


    @Override
    public String toString() {
        // notifactionId and messageId are not included in this text.
        return "PushVo{" +
                "alertTitle='" + alertTitle + '\'' +
                ", alertBody='" + alertBody + '\'' +
                ", userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", consultId='" + consultId + '\'' +
                ", consultType='" + consultType + '\'' +
                ", followId='" + followId + '\'' +
                '}';
    }
}
