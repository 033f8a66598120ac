/*
 * Lists the activities in the weight-loss area with service smarthos.weightfat.activity.list and
 * passes the whole GetFatRes to onSuccess.
 */
package app.net.task.fat;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.fat.GetFatListReq;
import dranodor.net.res.fat.GetFatRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 减脂专区的活动列表：整个应答（GetFatRes）交给 onSuccess
 */
public class FatListRequest extends CallbackRequest<GetFatListReq> {

    public FatListRequest(HttpConfig config) {
        super(config, GetFatRes.class);
    }

    @Override
    protected GetFatListReq newReq() {
        GetFatListReq req = new GetFatListReq();
        req.service = "smarthos.weightfat.activity.list";
        return req;
    }
}
