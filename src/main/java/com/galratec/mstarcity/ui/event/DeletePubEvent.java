package com.galratec.mstarcity.ui.event;

/**
 * 删除公示
 */

public class DeletePubEvent {
}
