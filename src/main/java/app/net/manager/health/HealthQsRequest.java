/*
 * Loads the questions of one health questionnaire with service
 * smarthos.health.model.question.list; the reply is parsed as HealthQueRes and passed whole to
 * onSuccess.
 */
package app.net.manager.health;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.health.HealthQusReq;
import dranodor.net.res.health.HealthQueRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 一组健康问卷的题目：整个应答（HealthQueRes）交给 onSuccess
 */
public class HealthQsRequest extends CallbackRequest<HealthQusReq> {

    public HealthQsRequest(HttpConfig config) {
        super(config, HealthQueRes.class);
    }

    @Override
    protected HealthQusReq newReq() {
        HealthQusReq req = new HealthQusReq();
        req.service = "smarthos.health.model.question.list";
        return req;
    }
}
