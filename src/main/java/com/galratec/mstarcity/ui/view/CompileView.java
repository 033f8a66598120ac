/*
 * A RelativeLayout that inflates an EditText with a counter TextView showing "current/max"
 * characters. setMaxCount installs a LengthFilter and resets the counter; the inner LengthWatcher,
 * attached in initView, redraws the counter and its colour on every text change and forwards the
 * trimmed text to an optional TextChangeListener. Every constructor calls initView, so the child
 * views exist before any setter runs.
 */
package com.galratec.mstarcity.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galratec.mstarcity.R;

public class CompileView extends RelativeLayout {
    EditText editText;
    TextView hintView;
    /**
     * Defaults to 0 with no filter until setMaxCount, so any non-blank text counts as over the
     * limit: typing "abc" then shows a red "3/0".
     */
    private int maxCount;
    /**
     * Optional; the watcher checks for null before calling it.
     */
    private TextChangeListener listener;

    public CompileView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Returned as a plain View, so callers need a cast to use EditText methods.
     */
    public View getEditText() {
        return this.editText;
    }

    /**
     * Returns the raw text, unlike the listener, which gets it trimmed.
     */
    public String getText() {
        return this.editText.getText().toString();
    }

    /**
     * Sizes the counter view, not the EditText's hint.
     */
    public void setHintSize(float textSize) {
        this.hintView.setTextSize(textSize);
    }

    public void setHintText(String hint) {
        this.editText.setHint(hint);
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The LengthFilter caps raw input at maxCount characters and replaces any filters set earlier
     * on the EditText.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Reset to "0/max" (for example "0/200") even if text is present, until the next change
        // redraws it.
        this.hintView.setText("0/" + maxCount);
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxCount)};
        this.editText.setFilters(filters);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search its children.
        View view = View.inflate(context, R.layout.mdoc_view_edit, this);
        this.editText = ((EditText)view.findViewById(R.id.edit_et));
        this.hintView = ((TextView)view.findViewById(R.id.edit_hint_tv));
        this.editText.addTextChangedListener(new LengthWatcher());
    }

    public CompileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The float size goes through TextView.setTextSize, which takes scaled pixels.
     */
    public void setTextStyle(float textSize, int textColor) {
        this.editText.setTextColor(textColor);
        this.editText.setTextSize(textSize);
    }

    public interface TextChangeListener {
        void onInputChanged(String text);
    }

    class LengthWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs for typing and for setText, so programmatic changes also reach the listener and
         * counter.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(CompileView.this.listener != null) {
                CompileView.this.listener.onInputChanged(s.toString().trim());
            }

            // Counted after trimming, so "  ab " counts as 2, while the LengthFilter limits the
            // untrimmed characters.
            int length = s.toString().trim().length();
            // Grey while the trimmed length is within maxCount, red once above it; with maxCount
            // 10, length 10 stays grey and 11 turns red.
            if(length >= 0 && length <= CompileView.this.maxCount) {
                CompileView.this.hintView.setTextColor(0xff999999);
            }

            if(length > CompileView.this.maxCount) {
                CompileView.this.hintView.setTextColor(0xffff0000);
            }

            // Written on every change, for example "12/50".
            CompileView.this.hintView.setText(length + "/" + CompileView.this.maxCount);
        }
    }

}
