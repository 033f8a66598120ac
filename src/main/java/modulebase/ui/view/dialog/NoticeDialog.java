/*
 * Notice dialog built entirely in code: a vertical white panel holds a centered title, a date, a
 * scrollable HTML message and a close label. Closing dismisses the dialog, then reports
 * onResult(CODE_CLOSE, 0, null) to the listener if one is set. show(gravity) positions the window
 * before showing it.
 */
package modulebase.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 公告：标题、日期、正文（可含 &lt;br/&gt;），“我知道了”关闭并回 onResult(1244, 0, null)
 */
public class NoticeDialog extends Dialog {

    public static final int CODE_CLOSE = 1244;

    private final TextView titleView, dateView, messageView;
    private ItemSelectDialog.ItemSelectListener listener;

    public NoticeDialog(Context context) {
        super(context);
        // Must come before setContentView for the title bar to be dropped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels: at density 2 this is 32 px of padding, and the close label gets half of
        // it above.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        dateView = new TextView(context);
        dateView.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(messageView);
        TextView close = new TextView(context);
        close.setText("我知道了");
        close.setGravity(Gravity.CENTER);
        close.setTextColor(0xFF2E7BDB);
        close.setPadding(0, pad / 2, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onResult(CODE_CLOSE, 0, null);
                }
            }
        });
        root.addView(titleView);
        root.addView(dateView);
        // Zero height with weight 1 lets the message take whatever height the title, date and
        // close label leave.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(close);
        setContentView(root);
    }

    public void setOnDialogBackListener(ItemSelectDialog.ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setNoticeTitle(String title) {
        titleView.setText(title);
    }

    public void setDate(String date) {
        dateView.setText(date);
    }

    public void setMessage(String message) {
        // Html.fromHtml renders tags such as <br/> as line breaks, and null is shown as empty
        // text.
        messageView.setText(message == null ? "" : Html.fromHtml(message));
    }

    public void show(int gravity) {
        Window window = getWindow();
        if (window != null) {
            // getWindow can be null, in which case the dialog shows with its default gravity.
            window.setGravity(gravity);
        }
        show();
    }
}
