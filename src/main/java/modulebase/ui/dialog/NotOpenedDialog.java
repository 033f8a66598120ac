/*
 * Fixed notice dialog whose only button closes it.
 */
package modulebase.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import modulebase.R;

/**
 * 敬请期待
 */
public class NotOpenedDialog extends BaseDialog {

    public NotOpenedDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_opened);

        findViewById(R.id.opend_confirm_tv).setOnClickListener(this);
    }

    /**
     * Only the confirm button is registered, so every click here dismisses.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

}
