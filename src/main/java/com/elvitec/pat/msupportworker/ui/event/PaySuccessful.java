/*
 * Holds a payment's result code and two trade numbers; toString labels them code, trade_no and
 * out_trade_no.
 */
package com.elvitec.pat.msupportworker.ui.event;

public class PaySuccessful {

    private String resultCode;
    private String tradeNo;
    private String outTradeNo;

    @Override
    public String toString() {
        return "PaySuccessful{" +
                "code='" + resultCode + '\'' +
                ", trade_no='" + tradeNo + '\'' +
                ", out_trade_no='" + outTradeNo + '\'' +
                '}';
    }
}
