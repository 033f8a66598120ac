/*
 * Empty marker event. StarAdvicePage posts it on EventBus after a successful advice save.
 */
package com.galratec.mstarcity.ui.event;

public class AddAdviceEvent{
}
