/*
 * createReq builds a BJPYSaveAdviceReq tagged with the save service, and the reply is read with
 * the same response class as AdviceLabelsTask.
 */
package module.bjpy.app.net.task;

import com.example.mbjpy.net.req.BJPYSaveAdviceReq;
import com.example.mbjpy.net.res.GetBJPYAdviceLabelsRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 保存意见反馈（返回 GetBJPYAdviceLabelsRes）
 */
public class SaveAdviceTask extends MDrugRequest<BJPYSaveAdviceReq> {

    public SaveAdviceTask(HttpConfig httpConfig) {
        super(httpConfig, GetBJPYAdviceLabelsRes.class);
    }

    @Override
    protected BJPYSaveAdviceReq createReq() {
        BJPYSaveAdviceReq req = new BJPYSaveAdviceReq();
        // Only service is set here, so the advice content must be filled on the request before it
        // is sent.
        req.service = "smarthos.bjpy.advice.save";
        return req;
    }
}
