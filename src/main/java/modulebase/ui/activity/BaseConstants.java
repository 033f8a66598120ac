package modulebase.ui.activity;

/**
 * 推送注册的结果：设备令牌，以及令牌到手后发给 Application 的消息（上传令牌）
 */
public class BaseConstants {
    /** 信鸽推送的设备令牌 */
    public static String deviceToken = "";
    /** MainApplication.postMessage 的消息：上传设备令牌 */
    public static final String tokenEvent = "tokenEvent";
}
