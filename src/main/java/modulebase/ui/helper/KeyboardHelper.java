/*
 * Detects when the soft keyboard opens or closes by comparing the bottom of the window's visible
 * frame with the decor view's height on every global layout pass. The listener is told only when
 * the state changes.
 */
package modulebase.ui.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘开关监听：页面可见区域比根视图矮出四分之一以上时算键盘打开
 */
public class KeyboardHelper {

    private KeyboardListener listener;
    private boolean showing;

    public void init(Activity activity) {
        // The decor view covers the whole window, so the part cut off at the bottom is the
        // keyboard.
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int height = root.getHeight();
                // For example, height 2000 and visible bottom 1200 give 800. That is more than
                // 2000 / 4 = 500, so the keyboard counts as open.
                int keyboard = height - rect.bottom;
                // Height 0 means the view has not been laid out yet, so it counts as closed.
                boolean show = height > 0 && keyboard > height / 4;
                // Repeated layouts in the same state are ignored, so the listener sees only
                // changes.
                if (show == showing) {
                    return;
                }
                showing = show;
                // The listener is read when each layout pass runs, so setListener can be called
                // before or after init.
                if (listener != null) {
                    listener.onChanged(show, show ? keyboard : 0);
                }
            }
        });
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        /**
         * @param isShowKeyboard 键盘是否打开
         * @param height         键盘高度（关闭时为 0）
         */
        void onChanged(boolean isShowKeyboard, int height);
    }
}
