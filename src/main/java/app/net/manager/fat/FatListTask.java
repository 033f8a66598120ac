/*
 * Requests the user's own weight-loss activities, page by page, with service
 * smarthos.weightfat.activity.my.page, and hands the whole GetAllFatRes to onSuccess.
 */
package app.net.manager.fat;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.fat.GetFatListReq;
import dranodor.net.res.fat.GetAllFatRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 我的活动（按活动名、状态，分页）：整个应答（GetAllFatRes）交给 onSuccess
 */
public class FatListTask extends CallbackRequest<GetFatListReq> {

    public FatListTask(HttpConfig config) {
        super(config, GetAllFatRes.class);
    }

    @Override
    protected GetFatListReq newReq() {
        GetFatListReq req = new GetFatListReq();
        req.service = "smarthos.weightfat.activity.my.page";
        return req;
    }
}
