// Stand-in for TUIKit's chat title bar (com.tencent.qcloud.tim.uikit.component): back, title and a
// right-hand action, as plain TextViews.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarLayout extends LinearLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = new TextView(context);
        leftView.setText("返回");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        rightView = new TextView(context);
        addView(leftView);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * rightView gets no text or icon here, so with wrap-content it has no width and this listener
     * cannot be reached by a tap.
     */
    public void setOnRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
