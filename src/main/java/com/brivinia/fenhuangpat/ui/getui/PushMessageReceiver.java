package com.brivinia.fenhuangpat.ui.getui;

import android.content.Context;
import android.content.Intent;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.retrofits.util.JsonUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.greenrobot.eventbus.EventBus;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import modulebase.util.common.LogUtil;

/**
 * 信鸽推送：通知展示时把刷新事件发给已打开的页面（下线推送回主页退出登录），点开通知时打开对应页面
 */
public class PushMessageReceiver extends XGPushBaseReceiver {
    private static final String TAG = "PushMessageReceiver";

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {
        PushVo vo = readPush(context, message.getCustomContent());
        if (vo == null) {
            return;
        }
        // 回复类推送把通知id带进事件
        vo.notifactionId = message.getNotifactionId();
        if (vo.isLoginOut()) {
            ActivityNavigator.startActivity(MainActivity.class, "2", vo.alertBody);
            return;
        }
        PushRoute route = vo.getRefreshClass();
        if (route == null) {
            LogUtil.log(TAG, "推送类型未定义");
            return;
        }
        // 返回刷新
        for (int i = 0; i < route.events.size(); i++) {
            EventBus.getDefault().post(route.events.get(i));
        }
    }

    // 通知点击
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        PushVo vo = readPush(context, message.getCustomContent());
        if (vo == null || vo.isLoginOut()) {
            return;
        }
        // 有的路线会改写 consultId，须在取参数前
        PushRoute route = vo.getRefreshClass();
        if (route == null || route.targetClass == null) {
            LogUtil.log(TAG, "推送类型未定义");
            return;
        }
        Intent intent = new Intent(context, route.targetClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push", "true");
        intent.putExtra("consultId", vo.consultId);
        intent.putExtra("followId", vo.followId);
        intent.putExtra("consultType", vo.consultType);
        context.startActivity(intent);
    }

    /**
     * 解析透传数据；未登录或不是本用户的推送返回 null
     */
    private PushVo readPush(Context context, String customContent) {
        LogUtil.log(TAG, "推送透传数据/n" + customContent);
        PushVo vo = JsonUtil.fromJson(customContent, PushVo.class);
        if (vo == null) {
            return null;
        }
        UserPat user = ((MainApplication) context.getApplicationContext()).getUserPat();
        if (user == null) {
            LogUtil.log(TAG, "推送透传数据(未登录)");
            return null;
        }
        if (!user.id.equals(vo.userId)) {
            LogUtil.log(TAG, "推送透传数据(非本用户的推送)");
            return null;
        }
        return vo;
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        LogUtil.log(TAG, "onTextMessage " + message.getCustomContent());
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        LogUtil.log(TAG, errorCode == 0 ? "注册成功" : "注册失败，错误码：" + errorCode);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {
    }
}
