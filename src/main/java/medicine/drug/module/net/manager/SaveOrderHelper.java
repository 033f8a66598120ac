/*
 * Builds the order-submission request: the base request is given the response class to parse, and
 * createReq fills only the service name that selects the server operation.
 */
package medicine.drug.module.net.manager;

import com.example.mbjpy.net.req.SaveOrderReq;
import com.example.mbjpy.net.res.SaveOrderRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 提交订单（返回 SaveOrderRes）
 */
public class SaveOrderHelper extends MDrugRequest<SaveOrderReq> {

    public SaveOrderHelper(HttpConfig httpConfig) {
        super(httpConfig, SaveOrderRes.class);
    }

    @Override
    protected SaveOrderReq createReq() {
        SaveOrderReq req = new SaveOrderReq();
        req.service = "smarthos.bjpy.order.save";
        return req;
    }
}
