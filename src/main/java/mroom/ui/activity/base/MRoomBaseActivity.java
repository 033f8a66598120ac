/*
 * Base screen whose title bar is a search box. setContentView places the layout under the search
 * header, then looks up the edit text and the back icon, so getSearchEditText and
 * setSearchTextWatcher work only after it runs. onTextEdited calls the subclass's loadData only
 * for non-blank text. The back icon hides the keyboard and then closes the screen.
 */
package mroom.ui.activity.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import modulebase.ui.base.TitleBarActivity;
import mroom.R;

/**
 * 网络门诊带搜索框的页面：标题栏换成搜索框（返回、输入框），
 * 输入变化时经 TextWatcherBridge 回调 onTextChangedHook，非空时 loadData 重新搜索。
 */
public class MRoomBaseActivity extends TitleBarActivity {

    private EditText searchEdit;

    @Override
    public void setContentView(int layoutResID) {
        setContentLayoutWithHeader(layoutResID, R.layout.mroom_bar_search, false);
        searchEdit = (EditText) findViewById(R.id.search_et);
        // Registers this activity as the back icon's click listener; the icon's id is handled in
        // onBarClick below.
        findViewById(R.id.bar_back_iv).setOnClickListener(this);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.bar_back_iv) {
            // Hides the keyboard from the search box before finishing, so it does not remain open
            // after the screen closes.
            switchKeyboard(false, searchEdit);
            finish();
            return;
        }
        // Other ids go to the base handling.
        super.onBarClick(id);
    }

    protected EditText getSearchEditText() {
        return searchEdit;
    }

    protected void setSearchTextWatcher(TextWatcher watcher) {
        // Adds a watcher rather than replacing one, so each call stacks another watcher on the
        // box.
        searchEdit.addTextChangedListener(watcher);
    }

    @Override
    protected void onTextEdited(Editable s) {
        // Trimming means whitespace-only input such as two spaces does not call loadData, and
        // neither does an emptied box.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            loadData();
        }
    }

    /**
     * 按当前关键字加载（子类实现）
     */
    protected void loadData() {
    }

    /**
     * 打开或收起软键盘
     */
    protected void switchKeyboard(boolean show, View view) {
        // A null view is ignored, so callers may pass a view that was never found.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Focus is requested first because showSoftInput acts on the focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        } else {
            // Hiding uses the view's window token, so any view attached to the window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
