/*
 * Rotating one-line text banner: setData shows the first item and starts a main-thread Handler
 * chain that advances one item every INTERVAL milliseconds, wrapping to the start. The chain runs
 * only with two or more items. It is cancelled when the view leaves its window and restarted when
 * it returns.
 */
package modulebase.ui.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.bean.TextBannerItem;

/**
 * 文字轮播：每 3 秒换下一条，显示 "标签 标题"
 */
public class TextBannerView extends TextView {

    private static final long INTERVAL = 3000;
    private List<TextBannerItem> items = new ArrayList<>();
    private int index;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each step, so only restartRotation and detaching stop it; with 3 items,
     * index goes 0, 1, 2, 0.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (items.size() < 2) {
                return;
            }
            index = (index + 1) % items.size();
            showItem();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        super(context);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<TextBannerItem> list) {
        items = list == null ? new ArrayList<TextBannerItem>() : list;
        index = 0;
        showItem();
        restartRotation();
    }

    /** The next item comes after INTERVAL, when there is more than one. */
    private void restartRotation() {
        // Removing the pending step first keeps at most one chain running when setData or attach
        // is called repeatedly.
        handler.removeCallbacks(next);
        if (items.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public int getCurrentIndex() {
        return index;
    }

    private void showItem() {
        if (items.size() == 0) {
            setText("");
            return;
        }
        TextBannerItem item = items.get(index);
        // An empty tag shows the title alone; tag "New" with title "Sale" shows "New Sale".
        setText(TextUtils.isEmpty(item.tag) ? item.title : item.tag + " " + item.title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }
}
