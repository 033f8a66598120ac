/*
 * Event that carries a chosen delivery address plus type and code fields.
 */
package feature.card.event;

import lorrizo.net.res.express.ExpressAddrRes;
import modulebase.ui.event.MBaseEvent;

/**
 * 选定的收货地址（code 112）
 */
public class AddrEvent extends MBaseEvent {
    public ExpressAddrRes data;
    public int type;
    public int code;
}
