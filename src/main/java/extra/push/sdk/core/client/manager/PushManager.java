/*
 * One shared instance registers the device with XGPushManager once. On success it stores the token
 * in BaseConstants.deviceToken, and it posts tokenEvent when the running application is the
 * MainApplication subclass that has postMessage. handleConsult raises the consult unread count
 * through ServiceInitializer.
 */
package extra.push.sdk.core.client.manager;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import lib.msg.count.ServiceInitializer;
import modulebase.ui.activity.BaseConstants;
import modulebase.ui.activity.MainApplication;

/**
 * 推送：启动时注册信鸽拿设备令牌（令牌到手后交给 MainApplication 上传）；
 * 咨询推送到了主页时刷新未读角标
 */
public class PushManager {

    private static PushManager instance;
    private boolean started;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 注册信鸽推送，只做一次
     */
    public void start() {
        Context context = MainApplication.appContext;
        // Returns early when registration has already started or appContext is not set yet; in the
        // second case started stays false, so a later call can try again.
        if (started || context == null) {
            return;
        }
        started = true;
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                BaseConstants.deviceToken = String.valueOf(data);
                MainApplication app = MainApplication.getInstance();
                // Only this MainApplication subclass has postMessage; under any other application
                // the token is stored but no event is posted.
                if (app instanceof com.brivinia.fenhuangpat.ui.activity.MainApplication) {
                    ((com.brivinia.fenhuangpat.ui.activity.MainApplication) app).postMessage(BaseConstants.tokenEvent);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // Clearing the flag lets the next start() call register again.
                started = false;
                Log.e("PushManager", "registerPush failed: " + errCode + " " + msg);
            }
        });
    }

    /**
     * 有新的咨询推送：咨询未读数加一，主页角标随之刷新
     */
    public void handleConsult() {
        ServiceInitializer.markConsultMessage(1);
    }
}
