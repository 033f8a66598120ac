package modulebase.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：update后由getNetworkState读取
 */
public class ConnectionMonitor {

    /** 无网络 */
    public static final int NETWORK_NONE = -1;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 0;
    /** WIFI */
    public static final int NETWORK_WIFI = 1;

    private static ConnectionMonitor instance;
    private int networkState = NETWORK_NONE;

    public static synchronized ConnectionMonitor getInstance() {
        if (instance == null) {
            instance = new ConnectionMonitor();
        }
        return instance;
    }

    /**
     * 读取当前网络状态
     */
    public void update(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            networkState = NETWORK_NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkState = NETWORK_WIFI;
        } else {
            networkState = NETWORK_MOBILE;
        }
    }

    /**
     * @return 小于0表示无网络
     */
    public int getNetworkState() {
        return networkState;
    }
}
