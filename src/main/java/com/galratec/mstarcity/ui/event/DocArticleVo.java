/*
 * Serializable container for an article as mapped from JSON: the ordered content pieces, a title
 * picture, a content record, a DocRes, the article metadata and an article content string. Unknown
 * properties are ignored.
 */
package com.galratec.mstarcity.ui.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleVo implements Serializable {

	public List<DocArticleContentApp> contentApps ; // 内容集合
	public AttaRes titlePic;	// 图集

	public DocArticleContent content;

	public DocRes userDocVO;
	public DocArticle docArticle;

	public String articleContent;
}
