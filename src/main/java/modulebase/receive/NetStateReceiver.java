/*
 * On any received broadcast, looks up the current activity from AppInfo and, only when it is a
 * UserBaseActivity, asks it to update its network-error view; a null activity or any other type is
 * ignored.
 */
package modulebase.receive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import modulebase.common.utils.AppInfo;
import modulebase.ui.activity.UserBaseActivity;

/**
 * 网络广播接收类
 */
@SuppressWarnings("ALL")
public class NetStateReceiver extends BroadcastReceiver {
    //网络广播接收到
    @Override
    public void onReceive(Context context, Intent intent) {
        refreshNetState(context);
    }

    private static void refreshNetState(Context context) {
        Activity act = AppInfo.getInstance().getCurrentActivity();
        if (act == null) return;
        if (!(act instanceof UserBaseActivity)) return;
        ((UserBaseActivity) act).updateNetworkErrorVisibility();
    }
}
