/*
 * Loads weight-loss tips by group and page with service smarthos.weightfat.tips.list and passes
 * the whole GetAllSienceRes to onSuccess.
 */
package app.net.task.fat;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.fat.GetFatdesReq;
import dranodor.net.res.fat.GetAllSienceRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 减脂科普（按分组，分页）：整个应答（GetAllSienceRes）交给 onSuccess
 */
public class ScienceListRequest extends CallbackRequest<GetFatdesReq> {

    public ScienceListRequest(HttpConfig config) {
        super(config, GetAllSienceRes.class);
    }

    @Override
    protected GetFatdesReq newReq() {
        GetFatdesReq req = new GetFatdesReq();
        req.service = "smarthos.weightfat.tips.list";
        return req;
    }
}
