/*
 * Polls one consult, with a service name that depends on the consult's stage. The request starts
 * on the wait-accept service, and each setter swaps the service on that same request object before
 * it is sent. Every stage's reply is parsed as ConsultRes.
 */
package drug.module.lib.net.api;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.example.mbjpy.net.req.ConsultReq1;
import com.example.mbjpy.net.res.ConsultRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 问诊轮询：按问诊的阶段（等待接诊、等待开方、已开方、已结束）查一次问诊信息和消息
 */
public class ConsultPollApi extends MDrugRequest<ConsultReq1> {

    public ConsultPollApi(HttpConfig httpConfig) {
        super(httpConfig, ConsultRes.class);
    }

    @Override
    protected ConsultReq1 createReq() {
        ConsultReq1 req = new ConsultReq1();
        req.service = "smarthos.bjpy.consult.wait.accept";
        return req;
    }

    /**
     * Call the setter for the current stage before each poll; the last setter called decides which
     * service is sent.
     */
    public void setWaitAccept() {
        getRequest().service = "smarthos.bjpy.consult.wait.accept";
    }

    public void setWaitPrescribe() {
        getRequest().service = "smarthos.bjpy.consult.wait.prescribe";
    }

    public void setPrescribed() {
        getRequest().service = "smarthos.bjpy.consult.prescribed";
    }

    public void setFinished() {
        getRequest().service = "smarthos.bjpy.consult.finished";
    }
}
