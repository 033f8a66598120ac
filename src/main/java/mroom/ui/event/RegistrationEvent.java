/*
 * Event carrying a position together with RegistrationDataRes data.
 */
package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;
import mroom.net.res.registered.RegistrationDataRes;

public class RegistrationEvent extends MBaseEvent {
    public int position;
    public RegistrationDataRes registrationData;
}
