package com.galratec.mstarcity.ui.view.dialog;

import android.content.Context;

import com.lorleren.mfood.ui.view.dialog.FoodBaseDialog;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 心声社区的弹窗：同订餐弹窗的样式（标题、内容、底部按钮），结果经 onResult(type, code, obj) 交回页面
 */
public class StarDialog extends FoodBaseDialog {

    public StarDialog(Context context) {
        super(context);
    }

    public void setOnDialogBackListener(ItemSelectDialog.ItemSelectListener listener) {
        setListener(listener);
    }
}
