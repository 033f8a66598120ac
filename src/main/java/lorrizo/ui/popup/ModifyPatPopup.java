/*
 * Offers seven relationship options plus cancel, and reports the pick through popupBackListener
 * with request code 100.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import app.patcard.R;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * desc   : 添加/修改 就诊人
 */
public class ModifyPatPopup extends ItemSelectDialog implements View.OnClickListener {

    public ModifyPatPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mcard_popup_modify_pat);
        findView(R.id.oneself_tv).setOnClickListener(this);
        findView(R.id.parent_tv).setOnClickListener(this);
        findView(R.id.spouse_tv).setOnClickListener(this);
        findView(R.id.children_tv).setOnClickListener(this);
        findView(R.id.relative_tv).setOnClickListener(this);
        findView(R.id.friends_tv).setOnClickListener(this);
        findView(R.id.other_tv).setOnClickListener(this);
        findView(R.id.cancel_tv).setOnClickListener(this);
        findView(R.id.popup_modify_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for every registered view, cancel and the background view included.
        dismiss();
        int id = v.getId();
        // Each relation row sets a code from 1 to 7 in the order of the checks below. Only
        // registered ids reach here, so the callback always gets one of those seven codes and an
        // empty cause.
        int sysCode = 0;
        String cause = "";
        if (id == R.id.oneself_tv) {
            sysCode = 1;
            cause = "";
        }
        if (id == R.id.parent_tv) {
            sysCode = 2;
            cause = "";
        }
        if (id == R.id.spouse_tv) {
            sysCode = 3;
            cause = "";
        }
        if (id == R.id.children_tv) {
            sysCode = 4;
            cause = "";
        }
        if (id == R.id.relative_tv) {
            sysCode = 5;
            cause = "";
        }
        if (id == R.id.friends_tv) {
            sysCode = 6;
            cause = "";
        }
        if (id == R.id.other_tv) {
            sysCode = 7;
            cause = "";
        }

        // Cancel and the background view close without a callback; every other registered row
        // reports.
        if (id == R.id.cancel_tv) {
        } else if (id == R.id.popup_modify_view) {
        } else {
            popupBackListener.onResult(100, sysCode, cause);
        }
    }
}
