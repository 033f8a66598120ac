/*
 * Article together with its author, as read from JSON; getDoc and isFollow give null-free views
 * and are hidden from JSON.
 */
package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.doc.DocRes;

/**
 * 医生文章和作者
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleRes implements Serializable {
    public DocArticle docArticle;
    public DocRes userDoc;
    /*文章内容：URL 类型是地址，HTML 类型是 html*/
    public String articleContent;
    /*已关注作者*/
    public Boolean isFollow;

    @JsonIgnore
    public DocRes getDoc() {
        // On first access this creates and stores an empty DocRes, so later calls return that same
        // instance and callers never get null.
        if (userDoc == null) {
            userDoc = new DocRes();
        }
        return userDoc;
    }

    @JsonIgnore
    public boolean isFollow() {
        // A null isFollow reads as false.
        return isFollow != null && isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }
}
