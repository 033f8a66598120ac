/*
 * Callback through which the pay-item adapter reports the selected total in yuan, whether all
 * items are selected and whether all are fixed items.
 */
package mhos.ui.pages.pay;

/**
 * 待支付项目的选择变化：合计金额（元）、是否全选、是否全部为固定项目
 */
public interface PayCallback {
    void update(double total, boolean allSelected, boolean allFixed);
}
