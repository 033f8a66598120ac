/*
 * Loads the groups of weight-loss tips with service smarthos.weightfat.tips.classification.list
 * and passes the whole GetAllTabsRes to onSuccess.
 */
package app.net.task.fat;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.fat.GetFatdesReq;
import dranodor.net.res.fat.GetAllTabsRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 减脂科普的分组：整个应答（GetAllTabsRes）交给 onSuccess
 */
public class TabListRequest extends CallbackRequest<GetFatdesReq> {

    public TabListRequest(HttpConfig config) {
        super(config, GetAllTabsRes.class);
    }

    @Override
    protected GetFatdesReq newReq() {
        GetFatdesReq req = new GetFatdesReq();
        req.service = "smarthos.weightfat.tips.classification.list";
        return req;
    }
}
