/*
 * Shows an unbind choice sheet: either option dismisses and reports request code 101 with value 1
 * or 2 and null data, while cancel only dismisses.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import app.patcard.R;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * desc   : 解绑 popup
 */
public class CardUnboundPopup extends ItemSelectDialog implements View.OnClickListener {

    public CardUnboundPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mcard_popup_card_unbound);
        findView(R.id.type_1_tv).setOnClickListener(this);
        findView(R.id.type_2_tv).setOnClickListener(this);
        findView(R.id.type_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // popupBackListener must be non-null for the two options, while cancel never touches it.
        int id = v.getId();
        if (id == R.id.type_1_tv) {
            dismiss();
            popupBackListener.onResult(101, 1, null);
        } else if (id == R.id.type_2_tv) {
            dismiss();
            popupBackListener.onResult(101, 2, null);
        } else if (id == R.id.type_cancel_tv) {
            dismiss();
        }
    }

}
