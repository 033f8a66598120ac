/*
 * Shows a fee description in a popup built on ItemSelectDialog: initViews inflates the layout and
 * wires the confirm button, and setFeeDesc fills the text. setFeeDesc needs descView, which is
 * assigned only in initViews.
 */
package com.example.mdrugs.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.mdrugs.R;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 运费说明弹窗（药品详情页点运费）
 */
public class CarriageDialog extends ItemSelectDialog implements View.OnClickListener {
    private TextView descView;

    public CarriageDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.pop_drug_carriage);
        descView = (TextView) findView(R.id.tv_content);
        findView(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setFeeDesc(String feeDesc) {
        // A null description shows as empty text instead of being passed to setText.
        descView.setText(feeDesc == null ? "" : feeDesc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            dismiss();
        }
    }
}
