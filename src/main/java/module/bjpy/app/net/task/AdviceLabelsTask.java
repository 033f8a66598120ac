/*
 * createReq builds a GetBJPYLabelReq tagged with the labels service, and the constructor sets
 * GetBJPYAdviceLabelsRes as the reply type.
 */
package module.bjpy.app.net.task;

import com.example.mbjpy.net.req.GetBJPYLabelReq;
import com.example.mbjpy.net.res.GetBJPYAdviceLabelsRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 反馈的问题类型和业务场景（返回 GetBJPYAdviceLabelsRes）
 */
public class AdviceLabelsTask extends MDrugRequest<GetBJPYLabelReq> {

    public AdviceLabelsTask(HttpConfig httpConfig) {
        super(httpConfig, GetBJPYAdviceLabelsRes.class);
    }

    @Override
    protected GetBJPYLabelReq createReq() {
        GetBJPYLabelReq req = new GetBJPYLabelReq();
        // Only service is filled here; the request's other fields keep their defaults.
        req.service = "smarthos.bjpy.advice.labels";
        return req;
    }
}
