package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * 更新SNS数量(阅读和点赞)
 */
public class ListUpdateEvent extends MBaseEvent {

    public int type;//-1 更新 SNS 数量 0 点赞  1 阅读
    /**
     * Used for actions -1 and 1; likeCount is used for -1 and 0.
     */
    public int readNum;
    public int likes;
    public String id;

}
