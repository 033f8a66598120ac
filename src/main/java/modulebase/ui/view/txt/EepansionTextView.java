/*
 * Stacks a message TextView above a blue toggle TextView that switches the message between maxLine
 * lines and its full height. update derives everything from expanded and the message's line count.
 * Because that count is known only after layout, setText resets to collapsed and runs update again
 * once the message has been laid out. setMaxLine and each toggle tap refresh the state as well.
 */
package modulebase.ui.view.txt;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字：超过 maxLine 行时折叠，点击“展开”“收起”切换
 */
public class EepansionTextView extends LinearLayout implements View.OnClickListener {

    private TextView msgTv;
    private TextView toggleTv;
    /**
     * Starts at 3; setMaxLine changes it.
     */
    private int maxLine = 3;
    /**
     * Reset to collapsed by every setText.
     */
    private boolean expanded;

    public EepansionTextView(Context context) {
        super(context);
        init(context);
    }

    public EepansionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        msgTv = new TextView(context);
        addView(msgTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleTv = new TextView(context);
        toggleTv.setTextColor(0xFF0893FF);
        toggleTv.setOnClickListener(this);
        addView(toggleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        update();
    }

    public void setText(CharSequence text) {
        msgTv.setText(text);
        expanded = false;
        // getLineCount is 0 until the new text has been laid out, so update runs again after
        // layout to decide whether the toggle is needed.
        msgTv.post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
        update();
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        update();
    }

    public void setMsgTextColor(int color) {
        msgTv.setTextColor(color);
    }

    public void setMsgTextSize(float sp) {
        msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    private void update() {
        msgTv.setMaxLines(expanded ? Integer.MAX_VALUE : maxLine);
        boolean longText = msgTv.getLineCount() > maxLine;
        // While expanded the toggle stays visible even if the text is short, so the reader can
        // collapse it again.
        toggleTv.setVisibility(longText || expanded ? VISIBLE : GONE);
        toggleTv.setText(expanded ? "收起" : "展开");
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        update();
    }
}
