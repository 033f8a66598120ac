/*
 * Sets a TextView's text plus one compound drawable on a chosen side. It skips the work when the
 * same icon, side and text were last applied to that view through this helper.
 */
package com.library.baseui.view.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * TextView的图标+文字
 */
public class TextViewHelper {

    /**
     * Weak keys let views that are dropped elsewhere leave the cache. It holds one key per view,
     * the last one applied here.
     */
    private static final java.util.Map<TextView, String> SET = new java.util.WeakHashMap<>();

    /**
     * 设置TextView的文字和图标
     *
     * @param icon     图标资源，0表示不显示图标
     * @param text     文字
     * @param position 图标位置：0左 1上 2右 3下
     */
    public static void setIconText(Context context, TextView textView, int icon, String text, int position) {
        // 同样的文字和图标不再设置，免得每次都重新布局（列表滚动回调里会反复调用）
        String key = icon + ":" + position + ":" + text;
        if (key.equals(SET.get(textView))) {
            return;
        }
        // Records only what this helper set. Text changed elsewhere isn't seen, so a later call
        // with the same key is still skipped.
        SET.put(textView, key);
        textView.setText(text);
        Drawable drawable = icon == 0 ? null : ContextCompat.getDrawable(context, icon);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the drawable's intrinsic size
            // is used.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = new Drawable[4];
        // A position outside 0..3 clears all four sides, leaving only the text.
        if (position >= 0 && position < 4) {
            drawables[position] = drawable;
        }
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
