/*
 * Reports a payment result for an order: the merchant and third-party trade numbers, a timestamp
 * string, the pay provider and a status code.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class OrderPaySuccessReq extends MBaseReq {
    private String outTradeNo;  //商户订单号
    private String thirdTradeNo; // 第三方交易号
    private String timestamp;// 当前订单交易时间 （yyyy-mm-dd hh:mm:dd  ）

    /**
     * Stored as a String, so the provider goes out as the text "1" or "2" rather than as a number.
     */
    private String payProvider;  //1微信、2支付宝

    /**
     * Initialised to 0, which the note beside it reads as unpaid, so a caller must set 1 to report
     * a completed payment.
     */
    private int code = 0;//交易状态： 0 未支付 1已支付

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getThirdTradeNo() {
        return thirdTradeNo;
    }

    public void setThirdTradeNo(String thirdTradeNo) {
        this.thirdTradeNo = thirdTradeNo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPayProvider() {
        return payProvider;
    }

    public void setPayProvider(String payProvider) {
        this.payProvider = payProvider;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Prints all five fields, including code, but nothing inherited.
        return "OrderPaySuccessReq{" +
                "outTradeNo='" + outTradeNo + '\'' +
                ", thirdTradeNo='" + thirdTradeNo + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", payProvider='" + payProvider + '\'' +
                ", code=" + code +
                '}';
    }

    public void setCode(int code) {
        this.code = code;
    }
}
