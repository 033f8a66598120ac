/*
 * Receives callbacks from the XG push library, and most of them only log or do nothing. When a
 * notification is shown, its custom content is parsed into a PushVo and stamped with the
 * notification id. The push is accepted only while a user is logged in and its userId matches that
 * user's id. A logout push starts MainActivity and clears the user and API token. Any other push
 * records its consultId against the notification, then dispatchPush asks the PushVo for a
 * PushRoute, builds an Intent with the consult extras and posts the route's events on the default
 * EventBus in list order.
 */
package com.app.ui.receive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.brivinia.fenhuangpat.ui.getui.PushRoute;
import com.brivinia.fenhuangpat.ui.getui.PushVo;
import modulebase.net.manager.ApiUrls;
import com.retrofits.util.JsonUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import modulebase.common.util.ActivityNavigator;
import modulebase.db.notify.NotifyBean;
import modulebase.db.notify.NotifyDbManager;
import modulebase.util.common.LogUtil;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;

import org.greenrobot.eventbus.EventBus;

public class QqMessageReceiver extends XGPushBaseReceiver {
    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {
        // The id of the notification just displayed; it is later stored with the consult and
        // copied into the PushVo.
        int id = message.getNotifactionId();
        String customContent = message.getCustomContent();
        LogUtil.log("PushService：标准医院患者端", "推送透传数据/n" + customContent);

        // The custom content is the JSON payload. If parsing gives null, the push is dropped
        // without a log entry.
        PushVo vo = JsonUtil.fromJson(customContent, PushVo.class);
        if (vo == null) {
            return;
        }
        // Overwrites any notifactionId from the payload, so the reply routes forward the id of
        // this shown notification.
        vo.notifactionId = id;

        // Casts the application context to MainApplication. A null user means nobody is logged in,
        // and the push is ignored.
        UserPat user = ((MainApplication) context.getApplicationContext()).getUserPat();
        if (user == null) {
            LogUtil.log("PushService：标准医院患者端", "推送透传数据(未登录)");
            return;
        }

        // A null vo.userId never equals user.id, so pushes without a userId are ignored.
        if (!user.id.equals(vo.userId)) {
            LogUtil.log("PushService：标准医院患者端", "推送透传数据(非本用户的推送)");
            return;
        }

        // Logout is handled before routing because getRefreshClass has no route for it.
        // MainActivity is started with the flag "2" and the alert text first, and only then are
        // the user and token cleared.
        if (vo.isLoginOut()) {
            ActivityNavigator.startActivity(MainActivity.class, "2", vo.alertBody);
            ((MainApplication) context.getApplicationContext()).setUser(null);
            ApiUrls.setToken(null);
        } else {
            // 通知栏里有了这条咨询的通知：记下它，打开这条咨询的页面把它标为已读（NotifyDbManager.dismissNotify）
            if (!TextUtils.isEmpty(vo.consultId) && NotifyDbManager.findByConsultId(vo.consultId) == null) {
                // Keyed by the consultId as received, before routing may rewrite it. Because an
                // existing record skips the save, only the first notification id per consult is
                // kept.
                NotifyDbManager.saveNotify(new NotifyBean(null, vo.consultId, id));
            }
            // Runs whether or not a record was saved, so pushes without a consultId still route.
            dispatchPush(context, vo);
        }
    }
    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Pass-through messages are only logged; no route or event comes from them.
        LogUtil.log("onTextMessage ", "onTextMessage");
        LogUtil.log("onTextMessage ", "" + message.getTitle());
        LogUtil.log("content ", "" + message.getContent());
        LogUtil.log("customContent ", "" + message.getCustomContent());
    }
    // 通知点击回调
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    // 设置tag回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    // 删除tag回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // The null checks come first because both branches below read message.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // An errorCode of 0 counts as success and builds the token text. Any other code builds
        // text from the message and the code.
        if (errorCode == 0) {
            text = "注册成功，token：" + message.getToken();
            LogUtil.log("DLogTag", "text");
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }

        LogUtil.log("DLogTag", text);
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
    }

    /**
     * 派发
     *
     * @param vo
     */
    private void dispatchPush(Context context, PushVo vo) {
        // A null vo is logged and ignored here as well, even though the caller shown already
        // returns on null.
        if (vo == null) {
            LogUtil.log("推送数据", "null");
            return;
        }
        // getRefreshClass may rewrite vo.consultId and update local counts, so it is called once
        // per push.
        PushRoute route = vo.getRefreshClass();
        if (route == null) {
            LogUtil.log("推送数据", "推送类型未定义");
            return;
        }

        // The extras read vo.consultId after routing, so they carry any rewritten value, for
        // example QUEUE_NUM_REMIND for queue pushes.
        Intent intent = new Intent(context, route.targetClass);
        intent.putExtra("push", "true");
        intent.putExtra("consultId", vo.consultId);
        intent.putExtra("followId", vo.followId);
        intent.putExtra("consultType", vo.consultType);
        if (TextUtils.isEmpty(vo.consultId)) {
            String followId = vo.followId;
        }
        // 返回刷新
        for (int i = 0; i < route.events.size(); i++) {
            // Events go out in list order, so for a consult reply the detail screen's event is
            // posted before those for ConsultTabPage and MainActivity.
            EventBus.getDefault().post(route.events.get(i));
        }
    }
}
