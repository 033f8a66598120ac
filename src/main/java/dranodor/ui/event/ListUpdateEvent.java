package dranodor.ui.event;

import modulebase.ui.event.BaseEvent;

/**
 * 更新SNS数量(阅读和点赞)
 */
public class ListUpdateEvent extends BaseEvent {

    public int action;//-1 更新 SNS 数量 0 点赞  1 阅读
    /**
     * Used for actions -1 and 1; likeCount is used for -1 and 0.
     */
    public int readCount;
    public int likeCount;
    public String knowledgeId;

}
