/*
 * Request task that saves BMI data and parses the reply as GetHealthPriInfoRes.
 */
package doc.net.manager.health;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.nurse.SubmitBmiReq;
import dranodor.net.res.health.GetHealthPriInfoRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 提交身高体重：整个应答（GetHealthPriInfoRes）交给 onSuccess
 */
public class BmiTask extends CallbackRequest<SubmitBmiReq> {

    public BmiTask(HttpConfig config) {
        // Shares its response type with MainTask.
        super(config, GetHealthPriInfoRes.class);
    }

    @Override
    protected SubmitBmiReq newReq() {
        SubmitBmiReq req = new SubmitBmiReq();
        req.service = "smarthos.health.model.bmi.save";
        return req;
    }
}
