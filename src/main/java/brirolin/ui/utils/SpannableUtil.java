/*
 * One static helper that colors a slice of a string and shows it on a TextView.
 */
package brirolin.ui.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 文字部分变色
 */
public class SpannableUtil {

    /**
     * 把 text 的 [start, end) 设为 color（如 "#2AB6B3"）后显示在 tv 上；范围越界时按文字长度截断
     */
    public static void setColorSpan(String text, String color, int start, int end, TextView tv) {
        SpannableString span = new SpannableString(text);
        // Both ends are clamped into the text: for "abcde" with start -2 and end 10, s is 0 and e
        // is 5; if end is below start, e equals s and the span is empty.
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so color
        // must be a form like "#RRGGBB".
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }
}
