/*
 * Updates an order's delivery address through CallbackRequest. Each request is created with the
 * address-update service, and the reply is parsed as GetDocListRes.
 */
package room.net.manager.order;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.CallbackRequest;
import mroom.net.req.drug_person.UpdateOrderAddressReq;
import mroom.net.res.drug_person.GetDocListRes;

/**
 * 修改订单收货地址：整个应答（GetDocListRes，code 0 成功）交给 onSuccess，网络失败交给 onFailure
 */
public class OrderAddressPresenter extends CallbackRequest<UpdateOrderAddressReq> {

    public OrderAddressPresenter(HttpConfig config) {
        // The reply type is shared with the doctor-list call instead of a dedicated class.
        super(config, GetDocListRes.class);
    }

    @Override
    protected UpdateOrderAddressReq newReq() {
        UpdateOrderAddressReq req = new UpdateOrderAddressReq();
        req.service = "smarthos.drug.order.address.update";
        return req;
    }
}
