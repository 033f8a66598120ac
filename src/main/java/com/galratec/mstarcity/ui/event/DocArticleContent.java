/*
 * Serializable article content record holding an id, audit fields, timestamps and a content
 * string. Jackson skips JSON properties it does not map.
 */
package com.galratec.mstarcity.ui.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleContent implements Serializable {

	public String id;
	public Boolean enabled;
	public String creatorId;
	public String creatorType;
	public String modifierId;
	public String modifierType;
	public Date createTime;
	public Date modifyTime;
	public String content;

}
