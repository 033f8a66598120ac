/*
 * Simple message dialog: the setters store the title and message, and each show copies them into
 * the views. The single button dismisses the dialog and calls onAction(0, 2) on the inherited
 * listener.
 */
package modulebase.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import modulebase.R;
import modulebase.ui.dialog.BaseDialog;

/**
 * 消息提示框：标题、消息、确定按钮
 * 调用setGravity时在该位置显示
 */
public class MessageDialog extends BaseDialog {

    private TextView titleText, messageText, confirmText;
    private String title, message;

    public MessageDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_message);
        titleText = (TextView) findViewById(R.id.title_tv);
        messageText = (TextView) findViewById(R.id.msg_tv);
        confirmText = (TextView) findViewById(R.id.btn_all_tv);
        confirmText.setOnClickListener(this);
    }

    /**
     * Only stores the text; it reaches the view at the next show.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void show() {
        // super.show() comes first because it creates the views through onCreate on the first
        // showing, so texts set earlier are applied then.
        super.show();
        titleText.setText(title);
        // A null or empty title hides the title row.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageText.setText(message);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onAction(0, 2);
        }
    }
}
