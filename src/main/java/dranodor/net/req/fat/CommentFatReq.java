/*
 * Carries an activity id, the comment text, a star score held as a string, and the login user id.
 */
package dranodor.net.req.fat;

import modulebase.net.req.MBaseReq;

public class CommentFatReq extends MBaseReq {
    //    活动id
    public String activityId;
    //	评论内容
    public String commentContent;
    //    分数
    public String commentStar;
    public String loginUserId;
}
