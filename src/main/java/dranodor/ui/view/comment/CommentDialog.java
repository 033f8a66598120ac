/*
 * Collects a star rating and comment text and hands them as CommentData to the listener with codes
 * 1011 and 0.
 */
package dranodor.ui.view.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import dranodor.R;
import dranodor.ui.bean.CommentData;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 评论框：星级和评论内容，点提交回调 onResult(1011, 0, CommentData)
 */
public class CommentDialog extends BaseDialog {
    public static final int COMMENT_RESULT = 1011;
    private ItemSelectDialog.ItemSelectListener popupBackListener;
    private EditText contentEt;
    private RatingBar starRb;

    public CommentDialog(Context context) {
        super(context, modulebase.R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        contentEt = (EditText) findViewById(R.id.et_content);
        starRb = (RatingBar) findViewById(R.id.rb_star);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    public void setOnPopupBackListener(ItemSelectDialog.ItemSelectListener popupBackListener) {
        this.popupBackListener = popupBackListener;
    }

    @Override
    public void onClick(View v) {
        // Only cancel and submit have listeners, so any other click here is a submit.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }
        CommentData data = new CommentData();
        data.content = contentEt.getText().toString().trim();
        // The rating is truncated, so 3.5 stars becomes 3; anything below 1 counts as no rating.
        data.star = (int) starRb.getRating();
        // The rating is checked before the text. Each failed check shows a toast and keeps the
        // dialog open.
        if (data.star <= 0) {
            ToastUtil2.showToast("请选择评分");
            return;
        }
        if (TextUtils.isEmpty(data.content)) {
            ToastUtil2.showToast("请输入评论内容");
            return;
        }
        dismiss();
        // Only the text is cleared for the next showing; the star rating keeps its value.
        contentEt.setText("");
        // With no listener, the comment is dropped after the dialog closes.
        if (popupBackListener != null) {
            popupBackListener.onResult(COMMENT_RESULT, 0, data);
        }
    }
}
