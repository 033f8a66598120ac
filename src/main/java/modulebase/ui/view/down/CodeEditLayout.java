/*
 * Verification-code entry: a horizontal row of CODE_COUNT numeric EditTexts, each with a watcher
 * that knows its cell index. Typing one digit moves focus to the next cell, and several characters
 * entered at once are spread over the following cells. Every change reports the joined code to the
 * listener. The filling flag marks edits made by this class so the watchers skip them instead of
 * recursing.
 */
package modulebase.ui.view.down;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入框：一排单个数字的输入格，输满一格跳到下一格；一次输入（或粘贴）多位时依次填到后面的格子。
 */
public class CodeEditLayout extends LinearLayout {

    /**
     * 格子数
     */
    public static final int CODE_COUNT = 6;

    private final List<EditText> editList = new ArrayList<>();
    private OnCodeChangeListener codeChangeListener;
    /**
     * True while this class writes into cells, so the watchers ignore those edits.
     */
    private boolean filling;

    public CodeEditLayout(Context context) {
        super(context);
        setup(120);
    }

    public CodeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(120);
    }

    /**
     * 重建输入格
     *
     * @param itemSize 每格的宽度（px）
     */
    public void setup(int itemSize) {
        // Old cells and their watchers are dropped, so calling setup again rebuilds the row from
        // scratch.
        removeAllViews();
        editList.clear();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int width = itemSize;
        for (int i = 0; i < CODE_COUNT; i++) {
            EditText edit = new EditText(getContext());
            edit.setGravity(Gravity.CENTER);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit.addTextChangedListener(new ItemWatcher(i));
            LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            addView(edit, params);
            editList.add(edit);
        }
    }

    public List<EditText> getEditList() {
        return editList;
    }

    public String getCode() {
        // Empty cells add nothing, so cells "1", "" and "3" give "13".
        StringBuilder code = new StringBuilder();
        for (EditText edit : editList) {
            code.append(edit.getText().toString());
        }
        return code.toString();
    }

    public void clearCode() {
        // One notification is sent after all cells are empty, instead of one per cell.
        filling = true;
        for (EditText edit : editList) {
            edit.setText("");
        }
        filling = false;
        if (!editList.isEmpty()) {
            setEditFocus(true, editList.get(0));
        }
        notifyChange();
    }

    public void setEditFocus(boolean focus, EditText edit) {
        if (focus) {
            edit.requestFocus();
        } else {
            edit.clearFocus();
        }
    }

    public void setOnCodeChangListener(OnCodeChangeListener codeChangeListener) {
        this.codeChangeListener = codeChangeListener;
    }

    private void notifyChange() {
        if (codeChangeListener != null) {
            codeChangeListener.onCodeChange(getCode());
        }
    }

    class ItemWatcher implements TextWatcher {
        private final int index;

        ItemWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (filling) {
                return;
            }
            String text = s.toString();
            // Pasting "123456" into cell 0 fills cells 0 to 5 and focuses cell 5. Pasting "789"
            // into cell 4 fills cells 4 and 5, drops the 9 and focuses cell 5. This cell is
            // overwritten too, keeping only its first character.
            if (text.length() > 1) {
                // 多位：本格留第一位，其余依次填到后面的格子
                filling = true;
                int i = index;
                for (char c : text.toCharArray()) {
                    if (i >= editList.size()) {
                        break;
                    }
                    editList.get(i).setText(String.valueOf(c));
                    i++;
                }
                filling = false;
                // i can pass the last index, so focus is clamped to the final cell.
                setEditFocus(true, editList.get(Math.min(i, editList.size() - 1)));
            } else if (text.length() == 1 && index + 1 < editList.size()) {
                setEditFocus(true, editList.get(index + 1));
            }
            notifyChange();
        }
    }

    public interface OnCodeChangeListener {
        void onCodeChange(String code);
    }
}
