package room.net.manager.order;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.TypedRequest;
import mroom.net.req.drug_person.UpdateOrderAddressReq;
import mroom.net.res.drug_person.GetDocListRes;

/**
 * 修改订单收货地址：整个应答（GetDocListRes，code 0 成功）交给 onSuccess，网络失败交给 onFailed
 */
public class OrderAddressPresenter extends TypedRequest<UpdateOrderAddressReq> {

    private OrderAddressCallback callback;

    public OrderAddressPresenter(HttpConfig config) {
        super(config, GetDocListRes.class);
    }

    @Override
    protected UpdateOrderAddressReq newReq() {
        UpdateOrderAddressReq req = new UpdateOrderAddressReq();
        req.service = "smarthos.drug.order.address.update";
        return req;
    }

    public UpdateOrderAddressReq getReq() {
        return req;
    }

    public void setOnResultBack(OrderAddressCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onReply(Object res) {
        if (callback != null) callback.onSuccess(res);
    }

    @Override
    protected void onFail(String msg) {
        if (callback != null) callback.onFailed(msg);
    }

    public interface OrderAddressCallback {
        void onSuccess(Object data);

        void onFailed(String error);
    }
}
