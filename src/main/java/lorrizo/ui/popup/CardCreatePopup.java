/*
 * Shows a card-creation choice sheet with two option rows and a cancel row, each of which reports
 * through popupBackListener.onResult with request code 1.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import app.patcard.R;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * desc   : 创建就诊卡 popup
 */
public class CardCreatePopup extends ItemSelectDialog implements View.OnClickListener {

    public CardCreatePopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mcard_popup_card_create);
        findView(R.id.type_1_tv).setOnClickListener(this);
        findView(R.id.type_2_tv).setOnClickListener(this);
        findView(R.id.type_cancel_tv).setOnClickListener(this);
        setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        // The rows map to values 0, 1 and 2. None of them dismisses here, so closing is left to
        // the listener, and popupBackListener must be set before any click.
        int id = v.getId();
        if (id == R.id.type_1_tv) {
            popupBackListener.onResult(1, 0, "");
        } else if (id == R.id.type_2_tv) {
            popupBackListener.onResult(1, 1, "");
        } else if (id == R.id.type_cancel_tv) {
            popupBackListener.onResult(1, 2, "");
        }
    }
}
