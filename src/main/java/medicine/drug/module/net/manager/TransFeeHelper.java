/*
 * Builds the request for the delivery fee: the base request is given the response class to parse,
 * and createReq fills only the service name that selects the server operation on the server.
 */
package medicine.drug.module.net.manager;

import com.example.mbjpy.net.req.GetTransFeeReq;
import com.example.mbjpy.net.res.GetTransFeeRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 快递运费（返回 GetTransFeeRes）
 */
public class TransFeeHelper extends MDrugRequest<GetTransFeeReq> {

    public TransFeeHelper(HttpConfig httpConfig) {
        super(httpConfig, GetTransFeeRes.class);
    }

    @Override
    protected GetTransFeeReq createReq() {
        GetTransFeeReq req = new GetTransFeeReq();
        req.service = "smarthos.bjpy.order.trans.fee";
        return req;
    }
}
