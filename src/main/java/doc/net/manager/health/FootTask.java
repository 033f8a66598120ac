/*
 * Request task for the list of walking steps, with the reply parsed as GetFootRes.
 */
package doc.net.manager.health;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.nurse.GetFootListReq;
import dranodor.net.res.health.GetFootRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 日期范围内每天的步数：整个应答（GetFootRes）交给 onSuccess
 */
public class FootTask extends CallbackRequest<GetFootListReq> {

    public FootTask(HttpConfig config) {
        // The response class given here sets how the reply is parsed.
        super(config, GetFootRes.class);
    }

    @Override
    protected GetFootListReq newReq() {
        GetFootListReq req = new GetFootListReq();
        req.service = "smarthos.health.model.walk.step.list";
        return req;
    }
}
