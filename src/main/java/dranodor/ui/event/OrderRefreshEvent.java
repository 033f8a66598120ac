/*
 * Holds a payment result's code, trade number and outer trade number in private fields, exposed
 * only through toString.
 */
package dranodor.ui.event;

/**
 * 支付结果
 */
public class OrderRefreshEvent {

    private String code;
    private String tradeNo;
    private String outTradeNo;


    @Override
    public String toString() {
        return "PaySuccessful{" +
                "code='" + code + '\'' +
                ", trade_no='" + tradeNo + '\'' +
                ", out_trade_no='" + outTradeNo + '\'' +
                '}';
    }
}
