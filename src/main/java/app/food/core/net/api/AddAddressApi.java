/*
 * Saves a pickup address with one FoodAddAddressReq. The constructor and setAddMode select the add
 * service, setUpdateMode selects the update service, and both reply with FoodAddressListRes.
 */
package app.food.core.net.api;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodAddAddressReq;
import com.lorleren.mfood.net.res.FoodAddressListRes;
import food.module.app.net.manager.FoodBaseRequest;

/**
 * 新增或修改取餐地址（联系人、电话、床号、科室），回复地址列表
 */
public class AddAddressApi extends FoodBaseRequest<FoodAddAddressReq> {

    public AddAddressApi(Context context) {
        super(new FoodAddAddressReq(), "smarthos.food.address.add", FoodAddressListRes.class);
    }

    public void setAddMode() {
        // Repeats the constructor default, so an instance switched to update mode can be turned
        // back to add.
        setService("smarthos.food.address.add");
    }

    /**
     * 修改已有地址（addressId）
     */
    public void setUpdateMode() {
        setService("smarthos.food.address.update");
    }
}
