/*
 * Request task for the list of health model sections, with the reply parsed as GetHealthModelRes.
 */
package doc.net.manager.health;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.health.HealthQusReq;
import dranodor.net.res.health.GetHealthModelRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 健康问卷的分组：整个应答（GetHealthModelRes）交给 onSuccess
 */
public class HealthModelTask extends CallbackRequest<HealthQusReq> {

    public HealthModelTask(HttpConfig config) {
        // The response class given here sets how the reply is parsed.
        super(config, GetHealthModelRes.class);
    }

    @Override
    protected HealthQusReq newReq() {
        HealthQusReq req = new HealthQusReq();
        req.service = "smarthos.health.model.section.list";
        return req;
    }
}
