// Stand-in for TUIKit's notice strip above the chat (com.tencent.qcloud.tim.uikit.component): a
// content line and an extra line.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoticeLayout extends LinearLayout {
    private final TextView content;
    private final TextView contentExtra;
    private boolean alwaysShow;

    public NoticeLayout(Context context) {
        this(context, null);
    }

    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        contentExtra = new TextView(context);
        addView(content);
        addView(contentExtra);
        setVisibility(GONE);
    }

    public void alwaysShow(boolean show) {
        alwaysShow = show;
        setVisibility(show ? VISIBLE : GONE);
    }

    public TextView getContent() {
        return content;
    }

    public TextView getContentExtra() {
        return contentExtra;
    }
}
