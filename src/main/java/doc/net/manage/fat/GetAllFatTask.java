/*
 * Request task for the paged list of activities, which hands the parsed GetAllFatRes to the base
 * class.
 */
package doc.net.manage.fat;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.fat.GetFatListReq;
import dranodor.net.res.fat.GetAllFatRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 所有活动（按活动名搜索，分页）：整个应答（GetAllFatRes）交给 onSuccess
 */
public class GetAllFatTask extends CallbackRequest<GetFatListReq> {

    public GetAllFatTask(HttpConfig config) {
        super(config, GetAllFatRes.class);
    }

    @Override
    protected GetFatListReq newReq() {
        GetFatListReq req = new GetFatListReq();
        req.service = "smarthos.weightfat.activity.page";
        return req;
    }
}
