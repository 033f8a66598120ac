package com.galratec.mstarcity.ui.event;

/**
 * 结束录像event
 */
public class EndVideoEvent {
}
