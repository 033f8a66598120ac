/*
 * A SeekBar whose touch handling can be switched off: while drag is true, onTouchEvent returns
 * false without calling the SeekBar handling, so touches cannot move the thumb, but progress can
 * still be set from code.
 */
package com.galratec.mstarcity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class RecordSeekBar extends SeekBar {
    /**
     * False by default, so touch works normally until setDrag(true).
     */
    private boolean drag;

    public RecordSeekBar(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so it goes on to the parent views.
        return this.drag ? false : super.onTouchEvent(event);
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public RecordSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
