/*
 * Shows one app-wide floating button above other windows, labels it with an unread count and
 * forwards taps to a registered listener. All state is static, so there is at most one button per
 * process and every call acts on it. showFloat inflates and attaches the button, and hideFloat
 * detaches it. setUnreadNum may be called at any time, because the count is stored and applied
 * again whenever the button is added.
 */
package modulebase.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 悬浮的客服按钮：应用之上的小窗（需悬浮窗权限），显示未读数，点击交给 OnFloatClickListener
 */
public class ServiceFloatView {

    public interface OnFloatClickListener {
        void onClick(View view);
    }

    /**
     * 悬浮按钮正在显示
     */
    public static boolean isShow;
    /**
     * Null while nothing is shown, including after showFloat fails to add the window.
     */
    private static View floatView;
    private static WindowManager windowManager;
    private static OnFloatClickListener clickListener;
    private static int unreadNum;

    public static void showFloat(Context context, int layoutId) {
        if (isShow) {
            return;
        }
        // The application context is used so the floating view does not hold on to the caller's
        // activity.
        Context app = context.getApplicationContext();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        floatView = LayoutInflater.from(app).inflate(layoutId, null);
        // The listener is read at tap time, so it can be set before or after showFloat.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // The overlay type is chosen by SDK level, and FLAG_NOT_FOCUSABLE lets key input keep
        // going to the app under the button.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Adding an overlay without the overlay permission throws; isShow then stays false, so a
        // later showFloat will try again.
        try {
            windowManager.addView(floatView, params);
            isShow = true;
            showUnread();
        } catch (RuntimeException e) {
            // 没有悬浮窗权限
            floatView = null;
        }
    }

    public static void hideFloat() {
        // Removal is skipped when nothing was attached, and the fields are reset either way.
        if (isShow && floatView != null) {
            windowManager.removeView(floatView);
        }
        floatView = null;
        isShow = false;
    }

    public static void setOnFloatClickListener(OnFloatClickListener listener) {
        clickListener = listener;
    }

    public static void setUnreadNum(int num) {
        unreadNum = num;
        showUnread();
    }

    private static void showUnread() {
        // The layout root itself may be the label; otherwise a child tagged "unread" is looked up,
        // and layouts without one keep their text. A count of 3 shows the label followed by "(3)",
        // while zero or a negative count shows the label alone.
        if (floatView instanceof TextView) {
            ((TextView) floatView).setText(unreadNum > 0 ? "客服(" + unreadNum + ")" : "客服");
        } else if (floatView != null) {
            View text = floatView.findViewWithTag("unread");
            if (text instanceof TextView) {
                ((TextView) text).setText(unreadNum > 0 ? "客服(" + unreadNum + ")" : "客服");
            }
        }
    }
}
