package com.galratec.mstarcity.ui.event;

/**
 * 答卷结束
 */
public class EndQuesEvent {
}
