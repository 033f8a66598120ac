/*
 * Fetches the pickup address list as FoodAddressListRes with a plain FoodMainReq; no extra setup
 * is needed.
 */
package app.food.core.net.api;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodMainReq;
import com.lorleren.mfood.net.res.FoodAddressListRes;
import food.module.app.net.manager.FoodBaseRequest;

/**
 * 取餐地址列表
 */
public class AddressListApi extends FoodBaseRequest<FoodMainReq> {

    public AddressListApi(Context context) {
        super(new FoodMainReq(), "smarthos.food.address.list", FoodAddressListRes.class);
    }
}
