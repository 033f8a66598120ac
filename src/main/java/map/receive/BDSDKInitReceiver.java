/*
 * Listens for the SDK's key-check failure broadcast and passes it on to the foreground activity
 * when that activity is a BaseMapActivity. One shared receiver remembers that a failure happened.
 * An activity that registers afterwards is therefore told again two seconds later through a
 * handler. A flag makes repeated register or unregister calls do nothing.
 */
package map.receive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import map.activity.BaseMapActivity;

import modulebase.common.utils.AppInfo;
import modulebase.util.common.LogUtil;

/**
 * 监听百度SDK错误广播的Receiver
 */
public class BDSDKInitReceiver extends BroadcastReceiver {

    private static BDSDKInitReceiver instance;
    /**
     * Set when a failure broadcast arrives and never cleared here, so every later register
     * schedules another notice.
     */
    private boolean keyCheckFailed;
    private boolean registered;
    private ReceiverHandler handler=new ReceiverHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        handleAction(context, intent);
    }

    private void handleAction(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action is turned into an empty string so the switch on a String does not throw a
        // NullPointerException.
        if (action == null)
            action = "";
        switch (action) {
            case "permission check error":// 验证失败
                LogUtil.log("BDSDKInitReceiver", "key验证失败");
                keyCheckFailed = true;
                notifyActivityKeyError();
                break;
            default:
                break;
        }
    }

    private void notifyActivityKeyError(){
        // Uses the foreground activity from AppInfo and does nothing if there is none or it is not
        // a map activity.
        Activity activity = AppInfo.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (!(activity instanceof BaseMapActivity)) {
            return;
        }
        ((BaseMapActivity) activity).onMapKeyError();
    }

    public static BDSDKInitReceiver getInstance() {
        if (instance == null)
            instance = new BDSDKInitReceiver();
        return instance;
    }

    /**
     * 注册SDK广播监听
     */
    public void register(Activity activity) {
        // Only one registration is held at a time. A second call, even from a different activity,
        // returns early until unregister clears the flag.
        if(registered)
            return;
        registered=true;
        if(keyCheckFailed)//如果之前已经验证失败，则延迟重新通知
            handler.sendEmptyMessageDelayed(1,2000);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        activity.registerReceiver(this, iFilter);
    }

    /**
     * Unregisters from the activity it is given, so that activity must be the one passed to
     * register. A call made while not registered is ignored.
     */
    public void unregister(Activity activity) {
        if(!registered)
            return;
        registered=false;
        activity.unregisterReceiver(this);
    }

    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built the receiver. Any message, whatever its what value, re-checks the flag before
     * notifying.
     */
    class ReceiverHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(keyCheckFailed)
                notifyActivityKeyError();
        }
    }
}
