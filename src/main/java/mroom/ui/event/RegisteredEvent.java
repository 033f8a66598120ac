/*
 * Event carrying YyghYyxx data in its registeredInfo field.
 */
package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;
import mhos.net.res.registered.YyghYyxx;

//挂号信息

public class RegisteredEvent extends MBaseEvent {
    public YyghYyxx registeredInfo;
}
