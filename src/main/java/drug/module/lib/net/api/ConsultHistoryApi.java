/*
 * Request for consult history: createReq builds a ConsultHisReq1 preset with the history service
 * name, and the reply is parsed as ConsultRes.
 */
package drug.module.lib.net.api;

import com.example.mbjpy.net.req.ConsultHisReq1;
import com.example.mbjpy.net.res.ConsultRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 问诊历史消息（返回 ConsultRes）
 */
public class ConsultHistoryApi extends MDrugRequest<ConsultHisReq1> {

    public ConsultHistoryApi(HttpConfig httpConfig) {
        super(httpConfig, ConsultRes.class);
    }

    @Override
    protected ConsultHisReq1 createReq() {
        ConsultHisReq1 req = new ConsultHisReq1();
        req.service = "smarthos.bjpy.consult.history";
        return req;
    }
}
