/*
 * Holds the fields of an Alipay app-pay response as plain strings. toString prints only the code,
 * message, both trade numbers and the amount, and leaves out the app id, seller, charset and
 * timestamp.
 */
package module.model.event;

/**
 * 支付宝 App 支付返回的 alipay_trade_app_pay_response 内容
 */
public class AlipayResponse {
    public String code;
    public String msg;
    public String app_id;
    public String out_trade_no;
    public String trade_no;
    public String total_amount;
    public String seller_id;
    public String charset;
    public String timestamp;

    @Override
    public String toString() {
        return "AlipayResponse{code=" + code + ", msg=" + msg + ", out_trade_no=" + out_trade_no
                + ", trade_no=" + trade_no + ", total_amount=" + total_amount + "}";
    }
}
