/*
 * Event carrying a WeChat payment result code of 0, -1 or -2.
 */
package modulebase.ui.event;

/**
 * Describe:微信支付状态事件
 */

public class PayWxEventBack extends MBaseEvent {


    public int stateCode;//0代表成功，-1代表异常，-2代表取消
}
