/*
 * Plain holder of two public strings, with no logic or validation.
 */
package com.galratec.mstarcity.ui.event;

/**
 * 保存时实体 ,  itemType/itemContent
 */

public class PatPublishSaveObj {
	public String itemType;
	public String itemContent;
}
