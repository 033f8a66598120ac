package mmine.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Adds only the three standard view constructors, passing each to AppCompatTextView unchanged.
 */
public class PlusTopView extends AppCompatTextView {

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
