/*
 * Builds in code a vertical pair of an EditText and a gray, end-aligned counter. The view is the
 * EditText's own TextWatcher, so every edit rewrites the counter as current length over numLimit.
 * numLimit, 200 by default, is also enforced as a length filter on the EditText, which is why
 * setNumLimit replaces the filter and refreshes the counter together.
 */
package brirolin.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带字数统计的输入框：输入框下方显示 "已输入/上限"
 */
public class CountNumImportView extends LinearLayout implements TextWatcher {

    private final EditText editText;
    private final TextView countText;
    /**
     * Default cap, used by the constructor's filter before any setNumLimit call.
     */
    private int numLimit = 200;

    public CountNumImportView(Context context) {
        this(context, null);
    }

    public CountNumImportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        editText.setBackground(null);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numLimit)});
        // Registering this view makes afterTextChanged run after every edit.
        editText.addTextChangedListener(this);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countText = new TextView(context);
        countText.setGravity(Gravity.END);
        countText.setTextColor(Color.GRAY);
        addView(countText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Shows the starting "0/200" before anything is typed.
        showCount();
    }

    //字数上限：超过时输入框不再接受文字
    public void setNumLimit(int numLimit) {
        this.numLimit = numLimit;
        // setFilters replaces the whole filter array, so any other filter set earlier on the edit
        // text is dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numLimit)});
        showCount();
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    //字号（sp）和颜色
    public void setTextStyle(float size, int color) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        editText.setTextColor(color);
    }

    //统计文字的字号（sp）
    public void setCountTxt(int size) {
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Returns the live Editable, so changes made through it also update the counter.
     */
    public Editable getText() {
        return editText.getText();
    }

    private void showCount() {
        // Counts chars: 12 typed characters with the default cap show "12/200".
        countText.setText(editText.getText().length() + "/" + numLimit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback refreshes the counter; the other two TextWatcher methods stay empty.
        showCount();
    }
}
