/*
 * Event that carries an integer type and a list of image attachments on top of MBaseEvent.
 */
package com.galratec.mstarcity.ui.event;

import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.ui.event.MBaseEvent;

public class ArtCompileEvent extends MBaseEvent{
	public int type;
	public List<AttaRes> imageAttachments; // 图片列表
}
