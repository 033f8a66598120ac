/*
 * A base activity that reads extras from its launch intent and caches them, and that shows or
 * hides the soft keyboard through an InputMethodManager it fetches on first use. It also forwards
 * Handler messages to the onMessage hook and text-change callbacks to three overridable hooks. The
 * handler is built in onCreate, and getHandler builds it again if it is null. Subclasses override
 * the empty hooks and leave the plumbing alone.
 */
package com.library.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

public class BaseActivity extends AppCompatActivity {

    /**
     * Cached extras bundle, filled by storeIntent or on the first readSerializableExtra call; it
     * stays null when the intent carries no extras.
     */
    private Bundle extras;

    //intent
    private Intent intent;
    private InputMethodManager inputMethodManager;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
    }

    /**
     * Replaces both cached values, so later reads use i instead of getIntent(); i must be non-null
     * because getExtras is called on it at once.
     */
    protected void storeIntent(Intent i) {
        intent = i;
        extras = i.getExtras();
    }
    /**
     * Reads straight from the intent and never from the cached extras; on the first call it falls
     * back to getIntent().
     */
    protected String readStringExtra(String key) {
        if (intent == null) {
            intent = getIntent();
        }
        return intent.getStringExtra(key);
    }
    protected Serializable readSerializableExtra(String key) {
        if (intent == null){
            intent = getIntent();
        }
        if (extras == null){
            extras = intent.getExtras();
        }
        // An intent without extras yields null here rather than failing on the bundle lookup.
        if (extras == null) {
            return null;
        }
        return extras.getSerializable(key);
    }

    /**
     * show=true asks the input method to show for view; show=false hides it using view's window
     * token, so view must be non-null on that path.
     */
    protected void toggleSoftInput( boolean show,View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (show)
            inputMethodManager.showSoftInput(view, 0);
        if (!show)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected Handler getHandler() {
        if (handler == null) {
            initHandler();
        };
        return handler;
    }

    private void initHandler() {
        handler = new BaseActivity.MessageHandler();
    }


    /**
     * Built with no Looper argument, so it binds to the looper of the creating thread, which is
     * the main thread when onCreate creates it.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    }
    protected void onMessage(Message msg) {

    }

    /**
     * Inner, non-static class, so each instance belongs to an activity and calls that activity's
     * hooks with the same arguments it receives.
     */
    public class TextWatcherBridge implements TextWatcher  {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            onBeforeTextChanged(s,start,count,after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextChangedHook(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            onTextEdited(s);
        }
    }


    protected void onTextEdited(Editable s) {

    }

    protected void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {

    }

    /**
     * The default returns false, reporting the editor action as not handled; subclasses override
     * it to consume an action.
     */
    protected boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
