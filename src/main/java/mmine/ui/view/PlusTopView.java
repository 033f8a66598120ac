package mmine.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.z;

/**
 * Adds only the three standard view constructors, passing each to z unchanged.
 */
public class PlusTopView extends z {

    public PlusTopView(Context context) {
        super(context);
    }

    public PlusTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
