package mhos.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * 排队叫号刷新（叫号推送）
 */
public class QueueEvent extends MBaseEvent {
}
