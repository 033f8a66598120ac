/*
 * A base dialog that builds a white, padded vertical layout holding a scrolling content column. It
 * gives subclasses helpers to add text rows and bottom buttons, and forwards results through back
 * to an ItemSelectDialog.ItemSelectListener. Subclasses fill content in their constructors or in
 * setData and call back after dismiss. Buttons go into root below the scroll area, so they stay
 * visible while the content scrolls.
 */
package com.lorleren.mfood.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 订餐模块弹窗的公共部分：标题、内容区、底部按钮，结果经 listener.onResult(type, position, obj) 交回页面。
 */
public class FoodBaseDialog extends android.app.Dialog {

    protected ItemSelectDialog.ItemSelectListener listener;
    protected final LinearLayout root;
    protected final LinearLayout content;

    public FoodBaseDialog(Context context) {
        super(context);
        // Drops the title bar. It must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        // Zero height with weight 1 gives the scroll area the leftover space, keeping buttons
        // added later pinned below it.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public void setListener(ItemSelectDialog.ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 在窗口的指定位置显示，如 Gravity.BOTTOM
     */
    public void show(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // The transparent window background means only root's white shows, laid out full width
            // with wrap-content height at the given gravity.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    protected TextView addText(LinearLayout parent, String text, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        // Sizes are in sp, so they follow the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(0xFF333333);
        tv.setPadding(0, dp(8), 0, dp(8));
        parent.addView(tv);
        return tv;
    }

    /**
     * 底部按钮（蓝字居中）
     */
    protected TextView addButton(String text, android.view.View.OnClickListener click) {
        // Added to root, not content, so the button sits after the scroll area and any earlier
        // buttons.
        TextView tv = addText(root, text, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF2E7CF6);
        tv.setOnClickListener(click);
        return tv;
    }

    protected void back(int type, int position, Object obj) {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onResult(type, position, obj);
        }
    }

    protected int dp(int value) {
        // Rounds to the nearest pixel: dp(3) at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
