/*
 * Article record read from JSON with unknown properties ignored; getTime picks the date to show
 * and is kept out of JSON by @JsonIgnore.
 */
package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 医生文章
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticle implements Serializable {
    public String id;
    public String docId;
    public String title;
    public String remark;
    /*URL 外链 / APP 本站页面 / HTML*/
    public String articleType;
    public int readTimes;
    /*推荐*/
    public boolean isGrade;
    public Date createTime;
    public Date modifyTime;

    /**
     * 显示时间：修改时间，没有则创建时间
     */
    @JsonIgnore
    public Date getTime() {
        // A null modifyTime falls back to createTime; if both are null, the result is null.
        return modifyTime != null ? modifyTime : createTime;
    }
}
