package com.galratec.mstarcity.ui.event;

/**
 * 编辑标签event
 */

public class EditLabelEvent{
}
