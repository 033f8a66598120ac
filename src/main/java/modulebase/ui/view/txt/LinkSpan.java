/*
 * A ClickableSpan that draws its text in a fixed color, with or without an underline; subclasses
 * supply onClick and can use the stored context.
 */
package modulebase.ui.view.txt;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点的文字：给定颜色，可选下划线；点击由子类的 onClick 处理
 */
public abstract class LinkSpan extends ClickableSpan {

    protected final Context context;
    private final int color;
    private final boolean underline;

    public LinkSpan(Context context, int color, boolean underline) {
        this.context = context;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link drawing entirely, so the link color and default underline are
        // not used.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
