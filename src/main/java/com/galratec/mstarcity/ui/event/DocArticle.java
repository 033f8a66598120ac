/*
 * Serializable article record mapped from JSON, and Jackson skips unknown properties. getTime
 * returns the modification time and falls back to the creation time.
 */
package com.galratec.mstarcity.ui.event;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticle implements Serializable {

	public String articleType;
	public String refuseReason;
	public String remark;
	public String id;
	public String title;
	public String titlePicId;
	public String docId;
	public Date createTime;
	public Date modifyTime;
	public String publishFlag;
	public String content;


	public int readTimes ;

	public boolean isGrade;
	public boolean publish;
	public Boolean enable;

	// 修改时间，未修改时取创建时间
	@JsonIgnore
	public Date getTime() {
		// The first call with no modifyTime copies createTime into it, which changes the object.
		// If both are null it returns null.
		if(modifyTime == null){
			modifyTime = createTime;
		}
		return modifyTime;
	}
}
