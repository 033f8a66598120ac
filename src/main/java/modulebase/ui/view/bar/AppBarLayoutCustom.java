/*
 * Turns the app bar's scroll offset into a three-way state and passes it, with the raw offset and
 * scroll range, to one optional listener. Each constructor registers the view as its own offset
 * listener, so callers only need to set the listener.
 */
package modulebase.ui.view.bar;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 可回调折叠状态的AppBarLayout
 * state：1 完全展开，2 完全折叠，0 中间
 */
public class AppBarLayoutCustom extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {

    public static final int STATE_MIDDLE = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_COLLAPSED = 2;

    private AppBarOffsetListener appBarChangeListener;

    public AppBarLayoutCustom(Context context) {
        super(context);
        addOnOffsetChangedListener(this);
    }

    public AppBarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(this);
    }

    public void setAppBarChangeListener(AppBarOffsetListener listener) {
        this.appBarChangeListener = listener;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBarChangeListener == null) {
            return;
        }
        // With a range of 300, offset 0 gives STATE_EXPANDED, -150 gives STATE_MIDDLE and -300
        // gives STATE_COLLAPSED; a range of 0 can never yield collapsed.
        int range = appBarLayout.getTotalScrollRange();
        int state = STATE_MIDDLE;
        if (verticalOffset == 0) {
            state = STATE_EXPANDED;
        } else if (range > 0 && Math.abs(verticalOffset) >= range) {
            state = STATE_COLLAPSED;
        }
        // 未测量时范围为0，按1计，避免除零
        appBarChangeListener.onOffsetChanged(appBarLayout, state, verticalOffset, range == 0 ? 1 : range);
    }

    public interface AppBarOffsetListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int state, int verticalOffset, int totalScrollRange);
    }
}
