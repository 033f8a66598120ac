package modulebase.common.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a web page through the system share sheet, where the user picks the app (Weibo, WeChat,
 * ...). The share SDK's handler is kept only so callers can pass it; the sheet needs none.
 */
public class ShareHelper {

    private final Activity activity;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static ShareHelper with(Activity activity, Object shareHandler) {
        return new ShareHelper(activity);
    }

    /** Shares the page's title and address. */
    public void shareWebPage(String title, String url) {
        share(activity, title, null, url);
    }

    /** Shares the page's title, a summary and its address. */
    public void shareWebPage(String title, String content, String url) {
        share(activity, title, content, url);
    }

    /** Opens the share sheet with title, summary and address as one text. */
    static void share(Activity activity, String title, String content, String url) {
        if (activity == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
