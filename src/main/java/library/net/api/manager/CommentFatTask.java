/*
 * Posts an activity comment. It gives FatTask a CommentFatReq body and the comment service.
 * setResultListener forwards to the base listener, so results arrive through FatTask's onSuccess
 * and onFailure.
 */
package library.net.api.manager;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.fat.CommentFatReq;

/**
 * 评论活动（内容和星级）
 */
public class CommentFatTask extends FatTask<CommentFatReq> {

    public CommentFatTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected CommentFatReq newRequest() {
        return new CommentFatReq();
    }

    @Override
    protected String service() {
        return "smarthos.weightfat.activity.comment";
    }

    public void setResultListener(ResultListener listener) {
        setListener(listener);
    }

    public interface ResultListener extends FatTask.Listener {
    }
}
