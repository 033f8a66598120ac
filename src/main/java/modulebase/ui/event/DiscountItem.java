/*
 * Coupon choice event. Type 1 carries the coupon and type 2 means no coupon.
 */
package modulebase.ui.event;

/**
 * 选优惠券的结果，发给支付页：type 1 选中（id、名称、减免金额 amount 分），type 2 不使用
 */
public class DiscountItem extends MBaseEvent {
    public int type;
    public String id;
    public String couponName;
    public int amount;

    /**
     * 支付页优惠券一栏显示的文字
     */
    public String getDescription() {
        // Returns only the coupon name, with no amount.
        return couponName;
    }
}
