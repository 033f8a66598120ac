package com.galratec.mstarcity.ui.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.data.SysAttachment;

/**
 * Aggregate response. Any nested object or list left out of the JSON stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleVo implements Serializable {

	public List<DocArticleContentApp> contentApps ; // 内容集合
	public SysAttachment titlePic;	// 图集

	public DocArticleContent content;

	public SysDoc userDocVO;
	public DocArticle docArticle;

	public String articleContent;
}
