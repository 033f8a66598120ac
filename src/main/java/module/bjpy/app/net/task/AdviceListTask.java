/*
 * createReq builds a GetTipsReq tagged with the advice list service, and the reply is parsed as
 * GetBJPYAdviceListRes.
 */
package module.bjpy.app.net.task;

import com.example.mbjpy.net.req.GetTipsReq;
import com.example.mbjpy.net.res.GetBJPYAdviceListRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 意见反馈列表（返回 GetBJPYAdviceListRes）
 */
public class AdviceListTask extends MDrugRequest<GetTipsReq> {

    public AdviceListTask(HttpConfig httpConfig) {
        super(httpConfig, GetBJPYAdviceListRes.class);
    }

    @Override
    protected GetTipsReq createReq() {
        GetTipsReq req = new GetTipsReq();
        // The service string alone selects the operation; the other request fields keep their
        // defaults.
        req.service = "smarthos.bjpy.advice.list";
        return req;
    }
}
