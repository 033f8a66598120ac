/*
 * Serializable holder of a comment's text and its star rating.
 */
package dranodor.ui.bean;

import java.io.Serializable;

/**
 * 评论框的结果：内容和星级（1-5）
 */
public class CommentData implements Serializable {
    public String content;
    public int star;
}
