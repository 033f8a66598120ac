/*
 * Saves the answers to one health questionnaire with service smarthos.health.model.question.save.
 * The reply is parsed as HealthQueRes, the same type the question list uses, and passed whole to
 * onSuccess.
 */
package app.net.manager.health;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.health.SaveHealthQusReq;
import dranodor.net.res.health.HealthQueRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 保存一组健康问卷的答案：整个应答（HealthQueRes）交给 onSuccess
 */
public class SaveHealthQsRequest extends CallbackRequest<SaveHealthQusReq> {

    public SaveHealthQsRequest(HttpConfig config) {
        super(config, HealthQueRes.class);
    }

    @Override
    protected SaveHealthQusReq newReq() {
        SaveHealthQusReq req = new SaveHealthQusReq();
        req.service = "smarthos.health.model.question.save";
        return req;
    }
}
