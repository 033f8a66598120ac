/*
 * A TextWatcher that forwards each of the three callbacks to its owner. The owner is checked on
 * every call, and callbacks do nothing when the owner does not implement TextWatcher.
 */
package common.widget.input.watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框的内容变化转给页面（页面本身是 TextWatcher 时）
 */
public class InputTextWatcher implements TextWatcher {

    private final Object owner;

    public InputTextWatcher(Object owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (owner instanceof TextWatcher) {
            ((TextWatcher) owner).beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (owner instanceof TextWatcher) {
            ((TextWatcher) owner).onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner instanceof TextWatcher) {
            ((TextWatcher) owner).afterTextChanged(s);
        }
    }
}
