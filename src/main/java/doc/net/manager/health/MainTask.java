/*
 * Request task for the health model info, with the reply parsed as GetHealthPriInfoRes.
 */
package doc.net.manager.health;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.nurse.BodyCheckHisReq;
import dranodor.net.res.health.GetHealthPriInfoRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 健康管理首页：BMI 和今日步数：整个应答（GetHealthPriInfoRes）交给 onSuccess
 */
public class MainTask extends CallbackRequest<BodyCheckHisReq> {

    public MainTask(HttpConfig config) {
        // Shares its response type with BmiTask.
        super(config, GetHealthPriInfoRes.class);
    }

    @Override
    protected BodyCheckHisReq newReq() {
        BodyCheckHisReq req = new BodyCheckHisReq();
        req.service = "smarthos.health.model.info";
        return req;
    }
}
