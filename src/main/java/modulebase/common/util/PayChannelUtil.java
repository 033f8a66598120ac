package modulebase.common.util;

import android.app.Activity;

/**
 * The WeChat open-platform settings (app id and merchant id for WeChat pay) and sharing of pages
 * to WeChat. Sharing goes through the system share sheet with the title, summary and address;
 * the picture arguments are for a WeChat card and are not needed there.
 */
public class PayChannelUtil {

    /** Set to the real ids of the WeChat open platform account. */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";

    private static PayChannelUtil instance;

    public static synchronized PayChannelUtil getInstance() {
        if (instance == null) {
            instance = new PayChannelUtil();
        }
        return instance;
    }

    /** The WeChat app id; every pay channel of the app uses the one account. */
    public static String getAppId(int payType) {
        return WX_APP_ID;
    }

    public static String getPartnerId(int payType) {
        return WX_PARTNER_ID;
    }

    /** Shares the page to a WeChat chat. */
    public void shareToWeChat(Activity activity, String title, String content, String url,
                              String imageUrl, int defaultImage) {
        ShareHelper.share(activity, title, content, url);
    }

    /** Shares the page to WeChat Moments. */
    public void shareToMoments(Activity activity, String title, String content, String url,
                               String imageUrl, int defaultImage) {
        ShareHelper.share(activity, title, content, url);
    }
}
