/*
 * Requests the delivery and pickup time rules as FoodOrderTimeListRes, using a bare FoodMainReq
 * and the take-time service.
 */
package app.food.core.net.api;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodMainReq;
import com.lorleren.mfood.net.res.FoodOrderTimeListRes;
import food.module.app.net.manager.FoodBaseRequest;

/**
 * 配送与自取的时间规则（餐次 → 截止时间）
 */
public class OrderTimeListApi extends FoodBaseRequest<FoodMainReq> {

    public OrderTimeListApi(Context context) {
        super(new FoodMainReq(), "smarthos.food.take.time", FoodOrderTimeListRes.class);
    }
}
