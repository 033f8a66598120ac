/*
 * Event that holds only a type code and no other data.
 */
package mhos.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * 诊间支付结果：type 1 支付成功
 */
public class PayResultEvent extends MBaseEvent {
    public int type;
}
