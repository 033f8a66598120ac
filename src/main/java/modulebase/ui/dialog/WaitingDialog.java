/*
 * Wait dialog using the waiting layout. Outside taps never close it, but back still does unless
 * setActionCancelable(false) is set.
 */
package modulebase.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import modulebase.R;

public class WaitingDialog extends BaseDialog {


    public WaitingDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_waiting);
        setCanceledOnTouchOutside(false);
    }

}
