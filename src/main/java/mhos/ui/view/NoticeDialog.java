/*
 * Shows a notice with a title, an HTML body and an optional hint. All three are stored by the
 * setters and read only once, when onCreate builds the view, so they must be set before the first
 * show. Tapping the OK view dismisses the dialog and then reports type 1, action 3 with an empty
 * string to the listener inherited from BaseDialog.
 */
package mhos.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mhos.R;
import modulebase.ui.dialog.BaseDialog;

/**
 * 挂号重要须知：标题、须知正文（HTML，&lt;br/&gt; 分行）、提示；“我知道了”关闭并回调 onAction(1, 3)
 */
public class NoticeDialog extends BaseDialog {

    private String title, text, hint;

    public NoticeDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_dialog_notice);
        findViewById(R.id.notice_ok_tv).setOnClickListener(this);
        ((TextView) findViewById(R.id.notice_title_tv)).setText(title);
        ((TextView) findViewById(R.id.notice_text_tv)).setText(text == null ? "" : Html.fromHtml(text));
        TextView hintTv = (TextView) findViewById(R.id.notice_hint_tv);
        hintTv.setText(hint);
        // A null or empty hint hides the hint view entirely rather than leaving a blank gap.
        hintTv.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onAction(1, 3, "");
        }
    }
}
