/*
 * Lists sub-orders through one FoodOrderListReq whose service the caller picks: the constructor
 * and setStatusList select the status list, setRefundList selects the refunding list, and
 * whichever setter runs last before sending decides.
 */
package food.module.app.net.manager;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodOrderListReq;
import com.lorleren.mfood.net.res.FoodOrderListSendRes;


/**
 * 子单（每餐一单）列表，按状态或退款分页
 */
public class SubOrderListTask extends FoodBaseRequest<FoodOrderListReq> {

    public interface SubOrderListCallback extends Callback {
    }

    public SubOrderListTask(Context context) {
        super(new FoodOrderListReq(), "smarthos.food.suborder.list", FoodOrderListSendRes.class);
    }

    /**
     * 退款中的子单
     */
    public void setRefundList() {
        setService("smarthos.food.suborder.refund.list");
    }

    /**
     * 按 status 筛选的子单
     */
    public void setStatusList() {
        // Restores the constructor's service, so a task switched by setRefundList can be used
        // again for status lists.
        setService("smarthos.food.suborder.list");
    }
}
