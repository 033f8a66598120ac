/*
 * Holds one ordered piece of an article (image, video, audio or text) mapped from JSON, plus
 * local-only fields that Jackson ignores. The getters choose the image source, and the drag hint
 * text and icon, from contentType. Their @JsonIgnore keeps them out of serialized output.
 */
package com.galratec.mstarcity.ui.event;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.galratec.mstarcity.R;

import java.io.Serializable;
import java.util.Date;

/**
 * 图文分段内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleContentApp implements Serializable {

	public String id;
	public Boolean enabled;
	public String creatorId;
	public String creatorType;
	public String modifierId;
	public String modifierType;
	public Date createTime;
	public Date modifyTime;

	public String articleId;
	public Integer sort;
	public String title;
	public String contentHtml;
	public String content;// 如果是图片可存远程路径
	public String contentType;
//	远程图片：IMAGE
//	视频：VIDEO
//	音频：AUDIO
//	文本：TEXT

	// 本地url
	@JsonIgnore
	public String localUrl;
	@JsonIgnore
	public String tag;

	// 获取图片地址
	@JsonIgnore
	public String getImage() {
		// A non-empty local path wins over the remote content. For example, a null or "" localUrl
		// returns content.
		if(!TextUtils.isEmpty(localUrl)){
			return localUrl;
		}
		return content;
	}

	@JsonIgnore
	public String getDragText() {
		// A switch on a String throws NullPointerException when contentType is null. Any unlisted
		// value falls through and gets an empty string.
		switch (contentType) {
			case "IMAGE": return "拖动来调整图片位置";
			case "TEXT": return "拖动来调整文字位置";
			case "AUDIO": return "拖动来调整语音位置";
			case "VIDEO": return "拖动来调整视频位置";
		}
		return "";
	}

	@JsonIgnore  // 语音时长
	public int voiceLength ;

	@JsonIgnore
	public int getDragIncn() {
		// The text icon is the default, so unlisted types get it too. This switch also throws on a
		// null contentType.
		int res = R.drawable.drag_text;
		switch (contentType) {
			case "IMAGE":
				res = R.drawable.drag_pic;
				break;
			case "VIDEO": res = R.drawable.drag_video; break;
			case "AUDIO": res = R.drawable.drag_voice; break;
			case "TEXT": res = R.drawable.drag_text; break;
		}
		return res;
	}

}
