/*
 * Carries one order change to listeners. type decides which fields apply, and state and stateName
 * go with key for a status change.
 */
package hos.ui.event;

import mhos.net.res.register_new.RegisterRes;
import modulebase.ui.event.MBaseEvent;

/**
 * 挂号单变化：type 1 改某单状态（key 为订单 id），2 替换某单（value），3 重新加载列表
 */
public class RegisterOrderEvent extends MBaseEvent {
    public int type;
    public String key;
    public String state;
    public String stateName;
    public RegisterRes value;
}
