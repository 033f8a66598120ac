/*
 * Multi-line text box with a character counter below it. The layout watches its own EditText, so
 * every edit refreshes the "typed/max" label. setMaxLength both caps input with a length filter
 * and redraws the counter. The other setters only style or fill the inner EditText.
 */
package modulebase.ui.view.edit;

import android.content.Context;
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
 * 限制字数的输入框：输入框下方显示“已输入/最多”字数
 */
public class MaxEditextLayout extends LinearLayout implements TextWatcher {

    private EditText editText;
    private TextView countTv;
    /**
     * Default cap, applied during init until setMaxLength is called.
     */
    private int maxLength = 200;

    public MaxEditextLayout(Context context) {
        super(context);
        init(context);
    }

    public MaxEditextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        editText.addTextChangedListener(this);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countTv = new TextView(context);
        countTv.setGravity(Gravity.END);
        addView(countTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMaxLength(maxLength);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Replaces all filters on the field with the single length cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Refreshed here because changing the cap alone fires no text change; 12 characters with a
        // cap of 200 show "12/200".
        showCount();
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
        if (text != null) {
            // Puts the cursor after the last character; setSelection reads the filtered length, so
            // text cut to the cap still gets a valid position.
            editText.setSelection(editText.getText().length());
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setColor(int color) {
        editText.setTextColor(color);
    }

    public void setHintColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setTextSize(int sp) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * 输入框内边距（dp）：水平、垂直
     */
    public void setTextPadding(int horizontal, int vertical) {
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, truncating: 8 dp at density 2.5 gives 20 px.
        int h = (int) (horizontal * density);
        int v = (int) (vertical * density);
        editText.setPadding(h, v, h, v);
    }

    /**
     * 输入框背景线和字数的显示（View.VISIBLE、View.GONE 等）
     */
    public void setVisibilities(int lineVisibility, int countVisibility) {
        // Any value other than VISIBLE removes the underline background, and passing VISIBLE later
        // does not restore it.
        if (lineVisibility != VISIBLE) {
            editText.setBackground(null);
        }
        countTv.setVisibility(countVisibility);
    }

    private void showCount() {
        countTv.setText(editText.getText().length() + "/" + maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        showCount();
    }
}
