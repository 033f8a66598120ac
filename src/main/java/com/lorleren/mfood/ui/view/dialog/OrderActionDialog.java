/*
 * A RefundDialog that reports under code 1251 for a whole order, or under 1252 after
 * setSubOrderType, in place of 1250.
 */
package com.lorleren.mfood.ui.view.dialog;

import android.content.Context;

/**
 * 订单列表的退款弹窗：整单（ACTION_REFUND_CART），setSubOrderType 后为子单（ACTION_REFUND_SUB）；
 * 结果是 onResult(动作, 动作, 退款原因)
 */
public class OrderActionDialog extends RefundDialog {

    public static final int ACTION_REFUND_CART = 1251;
    public static final int ACTION_REFUND_SUB = 1252;

    public OrderActionDialog(Context context) {
        super(context);
        // Set after super, so it replaces RefundDialog's default. The confirm handler reads it at
        // tap time.
        actionCode = ACTION_REFUND_CART;
    }

    public void setSubOrderType() {
        actionCode = ACTION_REFUND_SUB;
    }
}
